/*
 * Recolors Android views and buttons from four shared color slots that other code sets before
 * calling. Each setter takes an action code that picks one slot and applies it as a plain
 * background, a rounded GradientDrawable background or a text color. A null view, an unknown code
 * or a slot still at 0 leaves the view as it was. set_button_style_color builds on the rounded
 * setter to give a button a resting color plus a pressed color that follows touch-down and
 * touch-up.
 */
package com.huawei.it.iadmin.travelapply.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 样式变化工具类
 */
public class PluginStyleUtil {
	/**
	 * In every setter TITLE_DARK_COLOR applies titleLightColor, TITLE_LIGHT_COLOR applies
	 * titleDarkColor, DARK_COLOR applies lightColor and LIGHT_COLOR applies darkColor.
	 */
	public static final int TITLE_DARK_COLOR = 1;//深色标题
	public static final int TITLE_LIGHT_COLOR = 2;//浅色标题
	public static final int DARK_COLOR = 3;//深色
	public static final int LIGHT_COLOR = 4;//浅色
	/**
	 * Read only by set_button_style_color, which maps each style to a resting action code and a
	 * pressed action code.
	 */
	public static final int DARK_STYLE = 5;//深色
	public static final int LIGHT_STYLE = 6;//浅色

	/**
	 * Every setter treats 0 as unset; because 0 is also fully transparent black, that color cannot
	 * be applied through these methods.
	 */
	public static int titleDarkColor=0;//标题深色
	public static int titleLightColor=0;//标题浅色
	public static int darkColor=0;//插件深色
	public static int lightColor=0;//插件浅色


	/**
	 * 设置控件样式
	 */
	public static void set_View_style(int Action, View layout) {

		if(layout!=null) {
			switch (Action) {
			case TITLE_DARK_COLOR:
				if(titleLightColor!=0)
				layout.setBackgroundColor(titleLightColor);
				break;
			case TITLE_LIGHT_COLOR:
				if(titleDarkColor!=0)
				layout.setBackgroundColor(titleDarkColor);
				break;
			case DARK_COLOR:
				if(lightColor!=0)
				layout.setBackgroundColor(lightColor);
				break;
			case LIGHT_COLOR:
				if(darkColor!=0)
				layout.setBackgroundColor(darkColor);
				break;
			}
		}
	}
	/**
	 * 设置控件样式（圆角背景）
	 */
	public static void set_View_style(int Action, View layout, int raduis) {

		// Each call installs a new rounded drawable as the whole background, replacing any
		// drawable the view already had.
		if(layout!=null) {
			switch (Action) {
				case TITLE_DARK_COLOR:
					if(titleLightColor!=0)
						layout.setBackground(getGradientDrawable(raduis,titleLightColor));
					break;
				case TITLE_LIGHT_COLOR:
					if(titleDarkColor!=0)
						layout.setBackground(getGradientDrawable(raduis,titleDarkColor));
					break;
				case DARK_COLOR:
					if(lightColor!=0)
						layout.setBackground(getGradientDrawable(raduis,lightColor));
					break;
				case LIGHT_COLOR:
					if(darkColor!=0)
						layout.setBackground(getGradientDrawable(raduis,darkColor));
					break;
			}
		}
	}
	/**
	 * 设置文字样式
	 */
	public static void set_text_style(int Action, TextView textview) {
		if(textview!=null) {
			switch (Action) {
			case TITLE_DARK_COLOR:
				if(titleLightColor!=0)
					textview.setTextColor(titleLightColor);
				break;
			case TITLE_LIGHT_COLOR:
				if(titleDarkColor!=0)
					textview.setTextColor(titleDarkColor);
				break;
			case DARK_COLOR:
				if(lightColor!=0)
					textview.setTextColor(lightColor);
				break;
			case LIGHT_COLOR:
				if(darkColor!=0)
					textview.setTextColor(darkColor);
				break;
			}
		}
	}

	/**
	 * 设置文字样式
	 */
	public static void set_text_style(int Action, Button button) {
		if(button!=null) {
			switch (Action) {
			case TITLE_DARK_COLOR:
				if(titleLightColor!=0)
					button.setTextColor(titleLightColor);
				break;
			case TITLE_LIGHT_COLOR:
				if(titleDarkColor!=0)
					button.setTextColor(titleDarkColor);
				break;
			case DARK_COLOR:
				if(lightColor!=0)
					button.setTextColor(lightColor);
				break;
			case LIGHT_COLOR:
				if(darkColor!=0)
					button.setTextColor(darkColor);
				break;
			}
		}
	}

	public static void set_Button_style(int Action, Button button) {
		if(button!=null) {
			switch (Action) {
			case TITLE_DARK_COLOR:
				if(titleLightColor!=0)
					button.setBackgroundColor(titleLightColor);
				break;
			case TITLE_LIGHT_COLOR:
				if(titleDarkColor!=0)
					button.setBackgroundColor(titleDarkColor);
				break;
			case DARK_COLOR:
				if(lightColor!=0)
					button.setBackgroundColor(lightColor);
				break;
			case LIGHT_COLOR:
				if(darkColor!=0)
					button.setBackgroundColor(darkColor);
				break;
			}
		}
	}

	public static void  set_button_image(int Action, Button button, int radius){
		if(button!=null) {
			switch (Action) {
				case TITLE_DARK_COLOR:
					if(titleLightColor!=0)
						button.setBackground(getGradientDrawable(radius,titleLightColor));
					break;
				case TITLE_LIGHT_COLOR:
					if(titleDarkColor!=0)
						button.setBackground(getGradientDrawable(radius,titleDarkColor));
					break;
				case DARK_COLOR:
					if(lightColor!=0)
						button.setBackground(getGradientDrawable(radius,lightColor));
					break;
				case LIGHT_COLOR:
					if(darkColor!=0)
						button.setBackground(getGradientDrawable(radius,darkColor));
					break;
			}
		}
	}
	/**
	 * 按钮背景色变化
	 */
	public static void set_button_style_color(final int style_Action, final Button button, final int radius) {
		
        if(button!=null){
        	// DARK_STYLE rests on titleDarkColor and turns titleLightColor when pressed;
        	// LIGHT_STYLE rests on darkColor and turns lightColor when pressed. Any other style
        	// code sets no colors, yet the listener below is still installed.
        	if(DARK_STYLE==style_Action){
        		set_View_style(
						TITLE_LIGHT_COLOR, button, radius);
        	} else if(LIGHT_STYLE==style_Action){
        		set_View_style(LIGHT_COLOR, button, radius);
        	} 
        	
        	// setOnTouchListener replaces any touch listener already on the button, so only the
        	// latest call's style reacts to touches.
        	button.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: 
						if(DARK_STYLE==style_Action){
							set_View_style(
									TITLE_DARK_COLOR, button, radius);
						} else if(LIGHT_STYLE==style_Action){
							set_View_style(DARK_COLOR, button, radius);
						}
						
						break;
					case MotionEvent.ACTION_UP: 
						if(DARK_STYLE==style_Action){
							set_View_style(TITLE_LIGHT_COLOR, button, radius);
						} else if(LIGHT_STYLE==style_Action){
							set_View_style(LIGHT_COLOR, button, radius);
						}
						
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					default:
						break;
					}
					
					// Returning false leaves the event unconsumed, so the button's own press and
					// click handling still runs after the recolor.
					return false;
				}
			});
        }
	
	}

	/**
	 * setCornerRadius takes pixels, so radius is not scaled for screen density here; a fresh
	 * drawable per call keeps views from sharing one drawable's state.
	 */
	public static GradientDrawable getGradientDrawable(int radius, int color){
		GradientDrawable mGradientDrawable = new GradientDrawable();
		mGradientDrawable.setColor(color);
		mGradientDrawable.setCornerRadius(radius);
		return mGradientDrawable;
	}

}
