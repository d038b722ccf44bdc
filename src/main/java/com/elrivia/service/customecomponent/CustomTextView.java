/*
 * Text view built from XML that reads its customFont attribute and sets the typeface FontCache
 * returns for the path fonts/ plus that name. When the attribute is absent the default typeface
 * stays.
 */
package com.elrivia.service.customecomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elrivia.service.R;
import com.elrivia.service.utils.FontCache;

public class CustomTextView extends AppCompatTextView {

    private Typeface fontType;

    public CustomTextView(Context context, AttributeSet attrs){
        super(context, attrs);

        // The layout preview returns before the attribute read and font lookup.
        if(isInEditMode()){
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CustomTextView);

        // the font file name
        String fontName = a.getString(R.styleable.CustomTextView_customFont);

        if(fontName != null){

            FontCache fontCache = FontCache.getInstance();
            fontType = fontCache.getFont(context,"fonts/"+fontName);
            setTypeface(fontType);
        }

        // Recycled once the font name is read; the TypedArray is not valid after this.
        a.recycle();
    }
}
