/*
 * Custom view that paints a white background and two black 3-pixel outlines at fixed pixel
 * positions: a sharp rectangle and, below it, a rounded rectangle.
 */
package com.braririx.ncm.openSource;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {

	public LineView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
        // A new Paint is made on every draw, and the coordinates below are absolute pixels that do
        // not depend on the view's size.
        Paint p = new Paint() ;      
        p.setAntiAlias(true);//设置画笔的锯齿效果       
        p.setColor(Color.BLACK);
        //画一个矩形
        canvas.drawColor(Color.WHITE);
        p.setStrokeWidth(3);
        p.setStyle(Paint.Style.STROKE);
        Rect r2 = new Rect();
        r2.left = 50;
        r2.top = 50;
        r2.right = 450;
        r2.bottom = 250;
        canvas.drawRect(r2, p);
        
        RectF rect = new RectF();
        
        rect.left = 50;
        rect.top = 400;
        rect.right = 450;
        rect.bottom = 600;
        // Corner radius is 10 pixels on both axes, on a 400 by 200 box.
        canvas.drawRoundRect(rect, 10, 10, p);
	}
	
}
