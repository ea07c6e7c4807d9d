/*
 * Tells whether the device's local clock time lies between 09:00:00 and 16:00:00, both ends
 * included.
 */
package com.braririx.ncm.widget.kchart.utils;

import com.braririx.ncm.Util.JDate;
import com.braririx.ncm.Util.NumberUtil;

import java.util.Calendar;

public class TimeUtil
{ 
	  public static boolean isTradingSession()
	  {
	    String date = JDate.getFormatDate(Calendar.getInstance(), "HHmmss");
	    // HHmmss is compared as a number: 09:30:00 gives 93000, which is inside; 16:00:01 gives
	    // 160001, which is outside.
	    if(NumberUtil.getInt(date,0)>=90000&& NumberUtil.getInt(date,0)<=160000)
	    {
	      return true;
	    }
	    else
	    {
	      return false;
	    }
	  }
}
