/* Stand-in for xtom.frame's XtomConfig: global switches; written for this project. */
package xtom.frame;

public class XtomConfig {
    /** When true, XtomImageWorker only downloads images over Wi-Fi. */
    public static boolean IMAGELOAD_ONLYWIFI = false;
}
