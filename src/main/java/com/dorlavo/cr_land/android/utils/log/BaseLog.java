/*
 * Static front for one shared JLog created with tag "fan" and printing on, so setTag or setPrint
 * here changes the output of every BaseLog caller and of JLog.printMem.
 */
package com.dorlavo.cr_land.android.utils.log;

/**
 * 类似于System.out方式可直接在控制台显示的log
 */
public class BaseLog
{
	private static JLog iLog = new JLog("fan", true);

	/**
	 * Private, so the class is only used through its static methods.
	 */
	private BaseLog()
	{
	}

	public static void setPrint(boolean isOn)
	{
		iLog.setPrint(isOn);
	}

	public static void setTag(String aTag)
	{
		iLog.setTag(aTag);
	}

	public static void print(String str)
	{
		iLog.print(str);
	}

	public static void print(String str, int aType)
	{
		iLog.print(str, aType);
	}

	public static void print(int value)
	{
		iLog.print(value);
	}

	public static void print(Object o)
	{
		iLog.print(o);
	}

	public static void print(boolean b)
	{
		iLog.print(b);
	}

	public static void print()
	{
		iLog.print();
	}

	public static void print(long l)
	{
		iLog.print(l);
	}
	
	public static void printMem(String str)
	{
		iLog.printMem(str);
	}
}
