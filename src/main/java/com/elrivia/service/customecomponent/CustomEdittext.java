/*
 * Edit text built from XML that reads the customFont attribute and applies the typeface FontCache
 * returns for the path fonts/ plus that name. Without the attribute it keeps the default typeface.
 */
package com.elrivia.service.customecomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.elrivia.service.R;
import com.elrivia.service.utils.FontCache;

public class CustomEdittext extends AppCompatEditText {

    private Typeface fontType;

    public CustomEdittext(Context context, AttributeSet attrs){
        super(context, attrs);

        // The layout preview skips the attribute read and font lookup.
        if(isInEditMode()){
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CustomEditText);

        // the font file name
        String fontName = a.getString(R.styleable.CustomEditText_customFont);

        if(fontName != null){

            FontCache fontCache = FontCache.getInstance();
            fontType = fontCache.getFont(context,"fonts/"+fontName);
            setTypeface(fontType);
        }

        // Recycled after reading; the TypedArray must not be used past this point.
        a.recycle();
    }
}
