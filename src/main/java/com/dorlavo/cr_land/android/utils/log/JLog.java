/*
 * Wraps android.util.Log with a tag and an on/off switch. Each print overload turns its argument
 * into a String and ends in print(String, int), which picks the verbose, info or error level; i
 * and e log straight at their level under the same switch.
 */
package com.dorlavo.cr_land.android.utils.log;

import android.util.Log;

public class JLog
{
	public static final int	TYPE_VERBOSE	= 0;

	public static final int	TYPE_INFO		= 1;

	public static final int	TYPE_ERROR		= 2;

	/*
	 * 是否打印出来,true打印
	 */
	boolean					isPrint;

	/*
	 * log标签
	 */
	private String			iTag			= "base";

	public JLog()
	{
	}

	public JLog(String aTag, boolean isOn)
	{
		setPrint(isOn);
		setTag(aTag);
	}
	
	public void setPrint(boolean isOn)
	{
		isPrint = isOn;
	}

	public void setTag(String aTag)
	{
		iTag = aTag;
	}

	public void print(String str)
	{
		print(str, TYPE_VERBOSE);
	}

	public void print(String str, int aType)
	{
		// With printing off nothing is logged, and an aType outside the three TYPE_ constants
		// matches no case and logs nothing.
		if (this.isPrint)
		{
			switch (aType)
			{
			case TYPE_VERBOSE:
				Log.v(iTag, str);
				break;
			case TYPE_INFO:
				Log.i(iTag, str);
				break;
			case TYPE_ERROR:
				Log.e(iTag, str);
				break;
			}
		}
	}
	
	public void i(String str)
	{
		if (this.isPrint)
		{
			Log.i(iTag, str);
		}
	}
	
	public void e(String str)
	{
		if (this.isPrint)
		{
			Log.e(iTag, str);
		}
	}

	public void print(int value)
	{
		print(String.valueOf(value));
	}

	public void print(Object o)
	{
		// o must not be null, as toString is called on it directly.
		print(o.toString());
	}

	public void print(boolean b)
	{
		String s = (b == true) ? "true" : "false";
		print(s);
	}

	public void print()
	{
		print("");
	}

	public void print(long l)
	{
		print(String.valueOf(l));
	}
	
	public void printMem(String str)
	{
		// Logs through BaseLog's shared instance, so this object's own tag and switch do not
		// apply; integer division gives whole KB, e.g. 5000 free bytes prints as 4KB.
		BaseLog.print(str + " = " + Runtime.getRuntime().freeMemory()/1024 + "KB,total = " + Runtime.getRuntime().totalMemory()/1024 + "KB");
	}
}
