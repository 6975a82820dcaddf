package com.elsanex.lawtree.lawtreebean;

import lombok.Getter;

/**
 * 会员账号实体类
 *
 */

@Getter
public class MemBean {
	/**
	 * Every field is a public string, so numeric values such as amounts stay as
	 * text.
	 */
	public String id;
	public String qualitiedAmount;
	public String finishNum;
	public String submitDate;
	public String procedureName;
	
}
