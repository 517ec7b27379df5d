/* Stand-in for the hm_FrameWork's HemaHttpInfomation, written for this project: one web-service request kind. */
package com.welvatro.hm_FrameWork;

public interface HemaHttpInfomation {
	int getId();

	String getUrlPath();

	String getDescription();

	boolean isRootPath();
}
