/*
 * Applies four shared theme colors to views, text and buttons. The colors live in public static
 * fields set elsewhere; each method maps one of the four color action constants to a field and
 * either sets it directly or wraps it in a rounded GradientDrawable. The mapping is crosswise:
 * TITLE_DARK_COLOR applies titleLightColor, TITLE_LIGHT_COLOR applies titleDarkColor, DARK_COLOR
 * applies lightColor and LIGHT_COLOR applies darkColor. A field still at 0 counts as unset and
 * leaves the view untouched, and any other action value does nothing. setButtonStyleColor builds
 * on these to give a button a resting and a pressed color.
 */
package com.huawei.bocar.util;

import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PluginThemeManager {
    /**
     * Action codes 1 to 4 select a color field in every styling method; 5 and 6 are style codes
     * read only by setButtonStyleColor.
     */
    public static final int TITLE_DARK_COLOR = 1;
    public static final int TITLE_LIGHT_COLOR = 2;
    public static final int DARK_COLOR = 3;
    public static final int LIGHT_COLOR = 4; 
    public static final int DARK_STYLE = 5;
    public static final int LIGHT_STYLE = 6;
    /**
     * Shared theme colors as ARGB ints. Because 0 means unset, fully transparent (which is also 0)
     * cannot be applied through these methods, and changing a field affects every later call
     * across the app.
     */
    public static int titleDarkColor = 0;
    public static int titleLightColor = 0;
    public static int darkColor = 0;
    public static int lightColor = 0;
   
    /**
     * Sets a flat background color on any view, replacing its previous background.
     */
    public static void setViewStyle(int Action, View layout) {
        if (layout == null) {
            return;
        }
        switch (Action) {
        case TITLE_DARK_COLOR:
            if (titleLightColor != 0) {
                layout.setBackgroundColor(titleLightColor);
            }
            break;
        case TITLE_LIGHT_COLOR:
            if (titleDarkColor != 0) {
                layout.setBackgroundColor(titleDarkColor);
            }
            break;
        case DARK_COLOR:
            if (lightColor != 0) {
                layout.setBackgroundColor(lightColor);
            }
            break;
        case LIGHT_COLOR:
            if (darkColor  != 0) {
                layout.setBackgroundColor(darkColor);
            }
            break;
        default:
            break;
        }
    }
    /**
     * Like the two-argument form, but the background becomes a new GradientDrawable with corners
     * of raduis pixels, so the view gets rounded corners.
     */
    public static void setViewStyle(int Action, View layout, int raduis) {
        if (layout == null){
            return;
        }
        switch (Action) {
        case TITLE_DARK_COLOR:
            if (titleLightColor != 0) {
                layout.setBackground(getGradientDrawable(raduis, titleLightColor));
            }
            break;
        case TITLE_LIGHT_COLOR:
            if (titleDarkColor != 0) {
                layout.setBackground(getGradientDrawable(raduis, titleDarkColor));
            }
            break;
        case DARK_COLOR:
            if (lightColor != 0) {
                layout.setBackground(getGradientDrawable(raduis, lightColor));
            }
            break;
        case LIGHT_COLOR:
            if (darkColor != 0) {
                layout.setBackground(getGradientDrawable(raduis, darkColor));
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Changes only the text color of the TextView; its background is left alone.
     */
    public static void setTextStyle(int Action, TextView textview) {
        if (textview == null) {
            return;
        }
        switch (Action) {
        case TITLE_DARK_COLOR:
            if (titleLightColor != 0) {
                textview.setTextColor(titleLightColor);
            }
            break;
        case TITLE_LIGHT_COLOR:
            if (titleDarkColor != 0) {
                textview.setTextColor(titleDarkColor);
            }
            break;
        case DARK_COLOR:
            if (lightColor != 0) {
                textview.setTextColor(lightColor);
            }
            break;
        case LIGHT_COLOR:
            if (darkColor != 0) {
                textview.setTextColor(darkColor);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Same mapping as the TextView overload; Java picks this one when the argument's static type
     * is Button.
     */
    public static void setTextStyle(int Action, Button button) {
        if (button == null) {
            return;
        }
        switch (Action) {
        case TITLE_DARK_COLOR:
            if (titleLightColor != 0) {
                button.setTextColor(titleLightColor);
            }
            break;
        case TITLE_LIGHT_COLOR:
            if (titleDarkColor != 0) {
                button.setTextColor(titleDarkColor);
            }
            break;
        case DARK_COLOR:
            if (lightColor != 0) {
                button.setTextColor(lightColor);
            }
            break;
        case LIGHT_COLOR:
            if (darkColor != 0) {
                button.setTextColor(darkColor);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Sets a flat background color on the button, discarding any rounded shape set earlier.
     */
    public static void setButtonStyle(int Action, Button button) {
        if (button == null ) {
            return;
        }
        switch (Action) {
        case TITLE_DARK_COLOR:
            if (titleLightColor != 0) {
                button.setBackgroundColor(titleLightColor );
            }
            break;
        case TITLE_LIGHT_COLOR:
            if (titleDarkColor != 0) {
                button.setBackgroundColor(titleDarkColor );
            }
            break;
        case DARK_COLOR:
            if (lightColor != 0) {
                button.setBackgroundColor(lightColor);
            }
            break;
        case LIGHT_COLOR:
            if (darkColor != 0) {
                button.setBackgroundColor(darkColor);
            }
            break;
        default:
            break;
        }
    }
    /**
     * Gives the button a rounded solid background using the same action mapping as setViewStyle
     * with a radius.
     */
    public static void setButtonImage(int Action, Button button, int radius) {
        if (button == null){
            return;
        }
        switch (Action) {
        case TITLE_DARK_COLOR:
            if (titleLightColor != 0) {
                button.setBackground(getGradientDrawable(radius, titleLightColor));
            }
            break;
        case TITLE_LIGHT_COLOR:
            if (titleDarkColor != 0) {
                button.setBackground(getGradientDrawable(radius, titleDarkColor ));
            }
            break;
        case DARK_COLOR:
            if (lightColor != 0) {
                button.setBackground(getGradientDrawable(radius, lightColor));
            }
            break;
        case LIGHT_COLOR:
            if (darkColor != 0) {
                button.setBackground(getGradientDrawable(radius, darkColor));
            }
            break;
        default:
            break;
        }
    }
    /**
     * Styles a button with a resting color now and a pressed color on touch. DARK_STYLE rests on
     * titleDarkColor and shows titleLightColor while pressed; LIGHT_STYLE rests on darkColor and
     * shows lightColor while pressed. Any other style value sets no color, yet the listener is
     * still installed and does nothing.
     */
    public static  void setButtonStyleColor(final int style_Action, final Button button, final int radius) {
        if (button == null) {
            return;
        }
        if (DARK_STYLE == style_Action) {
            setViewStyle(TITLE_LIGHT_COLOR, button, radius);
        } else if (LIGHT_STYLE == style_Action) {
            setViewStyle(LIGHT_COLOR, button, radius);
        }
        // This replaces any touch listener already on the button. Only DOWN, UP and CANCEL switch colors,
        // and every other action leaves the current one.
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (DARK_STYLE == style_Action) {
                        setViewStyle(TITLE_DARK_COLOR, button, radius);
                    } else if (LIGHT_STYLE == style_Action) {
                        setViewStyle(DARK_COLOR, button, radius);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (DARK_STYLE == style_Action) {
                        setViewStyle(TITLE_LIGHT_COLOR, button, radius);
                    } else if (LIGHT_STYLE == style_Action) {
                        setViewStyle(LIGHT_COLOR, button, radius);
                    }
                    break;
                default:
                    break;
                }
                // Returning false leaves the event unconsumed, so the button still runs its own
                // press and click handling after the color change.
                return false;
            }
        });
    }
    /**
     * Returns a new drawable on each call, so views never share one mutable background. The int
     * radius is used directly as a pixel value, with no density conversion.
     */
    public static GradientDrawable getGradientDrawable(int raduis, int color) {
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setColor(color);
        mGradientDrawable.setCornerRadius(raduis);
        return mGradientDrawable;
    }
   
}
