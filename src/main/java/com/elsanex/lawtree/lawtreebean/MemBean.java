package com.elsanex.lawtree.lawtreebean;

/**
 * 会员账号实体类
 *
 */

public class MemBean {
	/**
	 * Every field is a public string with no accessors, so numeric values such as amounts stay as
	 * text.
	 */
	public String id;
	public String qualitiedAmount;
	public String finishNum;
	public String submitDate;
	
}
