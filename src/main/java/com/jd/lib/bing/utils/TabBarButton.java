/*
 * RadioButton subclass built from XML attributes; it keeps its Context and creates one StateHolder
 * and one ColorHolder per instance, neither of which declares members.
 */
package com.jd.lib.bing.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TabBarButton extends RadioButton {
	Context context;
	
	private StateHolder stateHolder = new StateHolder();
	private ColorHolder colorHolder = new ColorHolder();
	
	public final class StateHolder{
		
	}
	
	public final class ColorHolder{
		
	}
	
	
	public TabBarButton(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
	}

}
