/*
 * Shows a Chart as a touch-scrollable view. On its first draw, onDraw creates the Chart, has it
 * render, then copies the chart's bitmap to the canvas at the origin. Drags go through a
 * GestureDetector to the chart's scroll method and trigger a redraw, so each frame reflects the
 * latest scroll offset.
 */
package com.lorrirex.planetrisesetgraph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ChartView extends View {
	public Chart chart;
    GestureDetector gestureDetector;
	
	
	public ChartView(Context c,AttributeSet attrs){
	    super(c, attrs);
	    init();
	}
	public ChartView(Context c){
	    super(c);
	    init();
	}
	private void init() {
	    gestureDetector = new GestureDetector(getContext(),new mListener());
	}
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    // Before layout the view has zero width or height, so nothing is drawn and the chart is
	    // not created yet.
	    if(getWidth()==0||getHeight()==0) return;
	    if(chart==null) chart=new Chart();
	    chart.draw();
	    canvas.drawBitmap(chart.b, 0, 0, null);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);		
	}
	class mListener extends GestureDetector.SimpleOnGestureListener {
	    @Override
	    public boolean onDown(MotionEvent event) {
	        return true;
	    }
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	            float velocityY)
	    {
	    	ChartView.this.postInvalidate();
	        return true;
	    }
	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	            float distanceY)
	    {
	    	chart.scroll(distanceX);
	    	ChartView.this.invalidate();
	        return super.onScroll(e1, e1, distanceX, distanceY);
	    }
	 }
}
