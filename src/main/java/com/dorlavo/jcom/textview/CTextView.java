/*
 * Lays out and paints its text itself instead of using TextView's drawing. initHeight walks the
 * text one character at a time, measures each glyph with its own TextPaint, and breaks lines at
 * newlines or when the width passes m_iTextWidth, storing the lines in contents and the resulting
 * height in m_iTextHeight. onMeasure reruns that layout on every pass and reports this height and
 * the wrap width, and onDraw draws each stored line one font height below the last. setText and
 * setTextSize refresh the string or the paint, then rebuild the lines and invalidate.
 */
package com.dorlavo.jcom.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CTextView extends TextView {

	/**
	 * Each CTextView keeps its own wrap width and text height.
	 */
	public int m_iTextWidth;
	public int m_iTextHeight;

	/**
	 * The same paint measures glyphs in initHeight and draws them in onDraw, so wrapping matches
	 * what is drawn; setTextSize keeps its size in step.
	 */
	private TextPaint mPaint = null;
	
	/**
	 * Plain-string copy of the text that initHeight wraps.
	 */
	private String string = "";
	
	/**
	 * Wrapped lines, rebuilt on every initHeight call and read by onDraw.
	 */
	private List<String> contents;
	
	private float density;
	
	/**
	 * Horizontal padding is captured once here; later padding changes do not alter m_iTextWidth.
	 */
	private int paddingLeft,paddingRight;

	public CTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		density = context.getResources().getDisplayMetrics().density;
		WindowManager WM = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		WM.getDefaultDisplay().getMetrics(dm);
		float textSize = getTextSize();
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		// The wrap width is the full screen width minus the horizontal padding, e.g. 1080 - 16 -
		// 16 = 1048 px, whatever size the parent offers.
		m_iTextWidth = dm.widthPixels - paddingLeft - paddingRight;

		mPaint = new TextPaint();
		mPaint.density = density;
		mPaint.setAntiAlias(true);
		// Starts from the size TextView resolved from the attributes, already in pixels.
		mPaint.setTextSize(textSize);
		string = getText().toString();
		contents = new ArrayList<String>();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Runs the full line layout before measuring, so contents matches the current text and
		// paint on each measure pass.
		int iHeight = measureHeight(heightMeasureSpec);
		int iWidth = measureWidth(widthMeasureSpec);

		setMeasuredDimension(iWidth, iHeight);
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		initHeight();
		int result = m_iTextHeight;
		if (specMode == MeasureSpec.AT_MOST) {
			// Under AT_MOST the smaller of text height and the limit wins, so the view takes its
			// text's height without growing past the space offered.
			if (m_iTextHeight < specSize) {
				result = m_iTextHeight;
			} else {
				result = specSize;
			}
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int y = getPaddingTop();
		int x = getPaddingLeft();
		
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		mPaint.setColor(getCurrentTextColor());
		// Line height is the ceiling of descent minus ascent; e.g. ascent -15.2 and descent 4.1
		// give 20.
		int m_iFontHeight = (int) Math.ceil(fm.descent - fm.ascent);
		int index = 0;
		for (int i=0;i<contents.size();i++)
		{
			index = i+1;
			canvas.drawText(contents.get(i), x, m_iFontHeight * index + y, mPaint);
		}
	}

	private String getContent(List<String> chars) {
		String content = "";
		for (int i = 0; i < chars.size(); i++) {
			content += chars.get(i);
		}
		return content;
	}

	/**
	 * True when any entry begins with an ASCII letter; an empty list gives false.
	 */
	private boolean hasLetter(List<String> chars)
	{
		boolean flag= false;
		for(int i=0;i<chars.size();i++)
		{
			char ch = chars.get(i).charAt(0);
			if(ch>='a'&& ch<='z' || ch>='A' && ch<='Z')
			{
				flag = true;
				break;
			}
			else
			{
				if(i == chars.size()-1)
				{
					flag = false;
					break;
				}
			}
		}
		return flag;
	}
	
	/**
	 * h counts the lines emitted; each branch that emits a line clears chars and resets w.
	 */
	private void initHeight() {
		int iIndex = 0;
		int ilen = string.length();

		int w = 0;
		m_iTextHeight = 0;

		mPaint.density = density;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int m_iFontHeight = (int) Math.ceil(fm.descent - fm.ascent);

		int h = 0;
		contents.clear();
		List<String> chars = new ArrayList<String>();
		while (iIndex < ilen) {
			char ch = string.charAt(iIndex);

			float[] widths = new float[1];
			String srt = String.valueOf(ch);
			mPaint.getTextWidths(srt, widths);

			// A newline ends the line without adding itself. Text that ends in a newline emits its
			// last line here, because the end-of-text check is only in the other branch; "ab\n"
			// gives the one line "ab".
			if (ch == '\n')
			{
				h++;
				iIndex++;
				w = 0;
				contents.add(getContent(chars));
				chars.clear();
			}
			else
			{
				// Glyph widths are rounded up one at a time, so a glyph 7.2 px wide counts as 8.
				w += (int) Math.ceil(widths[0]);
				// 超出行宽时换行，当前字符留到下一行重新处理
				// A glyph wider than the whole line, met on an empty line, stays on that line so
				// the index always moves on.
				if (w > m_iTextWidth && !chars.isEmpty())
				{
					// When an ASCII letter overflows a line that already holds a letter, the inner
					// loop stops at the first letter found from the end, emits the whole pending
					// line and starts the next with a single underscore entry; other overflows
					// just emit the line.
					if(ch>='a'&& ch<='z' || ch>='A' && ch<='Z')
					{
						if(hasLetter(chars))
						{
 							for(int i=chars.size()-1;i>=0;i--)
							{
								 char temp = chars.get(i).charAt(0);
								 if(temp>='a'&& temp<='z' || temp>='A' && temp<='Z')
								 {
									 h++;
									 w = 0;
									 contents.add(getContent(chars));
									 chars.clear();
									 chars.add("_");
									 break;
								 }
							}
						}
						else
						{
							h++;
							w = 0;
							contents.add(getContent(chars));
							chars.clear();
						}
						 
					}
					else
					{
						h++;
						w = 0;
						contents.add(getContent(chars));
						chars.clear();
					}
				
				} else
				{
					// When the width still fits, or the line is still empty, the character is kept and
					// the index moves on; on overflow the index stays put so the character is
					// measured again on the new line.
					chars.add(String.valueOf(ch));
					iIndex++;
					
					// Emits the last line once the final character has been taken.
					if(iIndex==string.length())
					{
						h++;
						contents.add(getContent(chars));
						chars.clear();
					}
				}

			}
		}

		// Height is lines times line height, plus vertical padding, plus 5 dp; 3 lines of 20 px at
		// density 2 with no padding give 70.
		m_iTextHeight = (int) (h * m_iFontHeight + getPaddingTop()
				+ getPaddingBottom() + 5 * density);
	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// Under UNSPECIFIED the wrap width is reported unchanged.
		int result = m_iTextWidth;
		if (specMode == MeasureSpec.AT_MOST) {
			if (result > specSize) {
				result = specSize;
			}
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type); 
		string = getText().toString();
		// TextView's constructor sets its text before this class has its paint; the first
		// measure lays that text out.
		if (mPaint != null) {
			initHeight();
		}
		invalidate();
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		// super.setTextSize reads size as sp, while the paint gets size times density directly.
		mPaint.setTextSize(size*density);
		mPaint.density = density;
		contents.clear();
		// Rewraps the text with the new glyph widths before redrawing.
		initHeight();
		invalidate();
	}

}
