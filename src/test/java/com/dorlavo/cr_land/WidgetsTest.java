/*
 * Each test builds widgets inside a bare Robolectric activity and drives them through AppDriver,
 * whose idle, idleFor and waitUntil advance the main looper or poll until a condition holds;
 * AppDriver.reset runs before every test. The carousel is attached to a hand-built layout holding
 * a dot row, then turned by idling in 5 s steps. CTextView is measured under several MeasureSpecs
 * and drawn into a bitmap with native graphics. RTools is looked up by resource name, and
 * ListImgPool loads one URL twice so the two callback flags can be compared.
 */
package com.dorlavo.cr_land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.dorlavo.anaf.modle.net3.CompleteCallBack;
import cn.com.dorlavo.anaf.modle.net3.ListImgPool;

import com.dorlavo.jcom.roundimage.AutomaticCarouselImage;
import com.dorlavo.jcom.roundimage.IOnClickListener;
import com.dorlavo.jcom.textview.CTextView;
import com.dorlavo.jcom.util.RTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs J44–J45: the carousel, CTextView, RTools and the net3 image pool. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest
{
	private static final String PIC = "http://app-server.example/api/pic/";

	@Before
	public void setUp()
	{
		AppDriver.reset();
	}

	/** J44: pages turn by themselves every 5 s, the selected dot follows, a tap reports its page. */
	@Test
	public void carouselTurnsMovesDotAndReportsTap()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout dots = new LinearLayout(activity);
		// The carousel puts its dots into this row, as the count of 3 below shows, so the row
		// carries this id and is set as content before the carousel is built.
		dots.setId(R.id.ll_icon_container);
		root.addView(dots);
		activity.setContentView(root);
		final List<Integer> taps = new ArrayList<Integer>();
		AutomaticCarouselImage carousel = new AutomaticCarouselImage(
				new JSONArray(Arrays.asList(PIC + "car_1a.png", PIC + "car_1b.png", PIC + "car_1c.png")),
				activity, R.drawable.dorlavo_icon_photo_page_sel, new IOnClickListener()
				{
					@Override
					public void onClick(int index)
					{
						taps.add(index);
					}
				}, true);
		root.addView(carousel.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
		AppDriver.idle();
		// There is one dot for each of the three URLs, and the first page starts selected.
		assertEquals(3, dots.getChildCount());
		assertSelectedDot(dots, 0);
		// Each 5000 ms of idling moves the pager on by exactly one page.
		AppDriver.idleFor(5000);
		assertEquals(1, carousel.viewPager.getCurrentItem());
		assertSelectedDot(dots, 1);
		AppDriver.idleFor(5000);
		assertEquals(2, carousel.viewPager.getCurrentItem());
		assertSelectedDot(dots, 2);
		final ImageView page = (ImageView) pageAt(carousel.viewPager, 2);
		final Drawable placeholder = page.getDrawable();
		// The page first shows a placeholder, so the test waits for a different drawable before
		// checking that the downloaded bitmap arrived.
		AppDriver.waitUntil(() -> page.getDrawable() != placeholder);
		assertTrue(page.getDrawable() instanceof BitmapDrawable);
		page.performClick();
		assertEquals(Arrays.asList(2), taps);
		// One more turn after the last page (index 2) wraps back to page 0 rather than stopping.
		AppDriver.idleFor(5000);
		assertEquals(0, carousel.viewPager.getCurrentItem());
		assertSelectedDot(dots, 0);
		// A host without a dot row still gets a carousel that turns.
		Activity bare = Robolectric.buildActivity(Activity.class).setup().get();
		// This carousel gets a null listener and sits in an activity with no ll_icon_container,
		// yet it still advances one page after 5000 ms.
		AutomaticCarouselImage undotted = new AutomaticCarouselImage(
				new JSONArray(Arrays.asList(PIC + "car_1a.png", PIC + "car_1b.png")), bare, R.drawable.dorlavo_icon_photo_page_sel, null, true);
		bare.setContentView(undotted.getView());
		AppDriver.idleFor(5000);
		assertEquals(1, undotted.viewPager.getCurrentItem());
	}

	/**
	 * J45: CTextView measures a long text as several lines of its font and draws ink on each, beside
	 * a view whose padding leaves less than a glyph per line; a narrower, taller space takes the
	 * space's width and the text's height.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cTextViewWrapsAndDraws()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CTextView view = new CTextView(activity, null);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 10; i++)
		{
			text.append("便民生活服务，欢迎业主使用。");
		}
		view.setText(text);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// With paddingLeft at width - 2 px, less than one glyph fits on each line; at the end,
		// "便民" measures as 2 lines, one glyph per line.
		CTextView narrow = new CTextView(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.paddingLeft, (width - 2) + "px").build());
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		Paint paint = new Paint();
		paint.setTextSize(view.getTextSize());
		Paint.FontMetrics fm = paint.getFontMetrics();
		// A line is taken as ceil(descent - ascent) of a Paint at the view's text size.
		int lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
		float density = activity.getResources().getDisplayMetrics().density;
		// The test treats 5 dp of the measured height as not belonging to any line, then rounds
		// the rest divided by the line height to get a line count.
		int lines = Math.round((view.getMeasuredHeight() - 5 * density) / lineHeight);
		// The lower bound is the ceiling of the whole text's width over the view width. The
		// assertion allows one extra line for slack at line ends and needs more than 2 lines,
		// since 10 × 14 glyphs cannot fit on two.
		int expected = (int) Math.ceil(paint.measureText(text.toString()) / width);
		assertTrue("lines " + lines + " vs " + expected, lines >= expected && lines <= expected + 1 && lines > 2);
		view.layout(0, 0, width, view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		for (int line = 0; line < lines; line++)
		{
			// For each counted line, the lower half of its band, from lineHeight/2 above its
			// bottom, must hold a visible pixel.
			assertTrue("no ink on line " + line, hasInk(bitmap, (line + 1) * lineHeight - lineHeight / 2, (line + 1) * lineHeight));
		}
		int height = view.getMeasuredHeight();
		// Under AT_MOST bounds of half the width and three times the height, the view fills the
		// width bound, but its height stays the one measured at full width instead of growing to
		// the height bound.
		view.measure(View.MeasureSpec.makeMeasureSpec(width / 2, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(height * 3, View.MeasureSpec.AT_MOST));
		assertEquals(width / 2, view.getMeasuredWidth());
		assertEquals(height, view.getMeasuredHeight());
		narrow.setText("便民");
		narrow.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(2, Math.round((narrow.getMeasuredHeight() - 5 * density) / lineHeight));
	}

	/** J45: RTools finds the app's resources by name and gives -1 for an unknown name. */
	@Test
	public void rToolsFindsByName()
	{
		RTools tools = RTools.getInstance(AppDriver.app());
		assertEquals(R.id.ll_icon_container, tools.getId("ll_icon_container"));
		assertEquals(R.drawable.dorlavo_icon_photo_page_nor, tools.getDrawableId("dorlavo_icon_photo_page_nor"));
		assertEquals(R.layout.activity_water, tools.getLayoutId("activity_water"));
		// Names that match no resource return -1 rather than throwing.
		assertEquals(-1, tools.getId("no_such_view"));
		assertEquals(-1, tools.getDrawableId("no_such_picture"));
	}

	/** J45: the net3 pool loads an image into an ImageView and calls back (1 downloaded, 0 cached). */
	@Test
	public void listImgPoolLoadsAndCallsBack()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListImgPool pool = new ListImgPool(activity);
		final List<Integer> flags = new ArrayList<Integer>();
		CompleteCallBack callBack = new CompleteCallBack()
		{
			@Override
			public void onCompletion(int reFlag)
			{
				flags.add(reFlag);
			}
		};
		final ImageView first = new ImageView(activity);
		// The first load of a URL reports flag 1, meaning downloaded, and sets the bitmap as the
		// view's drawable.
		pool.loadImage(PIC + "svc_5.png", first, 0, true, callBack);
		AppDriver.waitUntil(() -> flags.size() == 1);
		assertEquals(Integer.valueOf(1), flags.get(0));
		assertTrue(((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() > 0);
		ImageView second = new ImageView(activity);
		// A second load of the same URL reports 0, meaning cached. With these arguments the bitmap
		// goes to the view's background, which is what the assertion reads.
		pool.loadImage(PIC + "svc_5.png", second, 1, false, callBack);
		AppDriver.waitUntil(() -> flags.size() == 2);
		assertEquals(Integer.valueOf(0), flags.get(1));
		assertNotNull(((BitmapDrawable) second.getBackground()).getBitmap());
	}

	private static void assertSelectedDot(LinearLayout dots, int selected)
	{
		for (int i = 0; i < dots.getChildCount(); i++)
		{
			// getCreatedFromResId gives the resource each dot drawable was inflated from. The
			// selected dot must carry page_nor and every other dot page_sel.
			int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			assertEquals("dot " + i, i == selected ? R.drawable.dorlavo_icon_photo_page_nor
					: R.drawable.dorlavo_icon_photo_page_sel, res);
		}
	}

	/** The ViewPager's child that shows the given page (pages sit at their own x offset). */
	private static View pageAt(ViewGroup pager, int index)
	{
		for (int i = 0; i < pager.getChildCount(); i++)
		{
			View child = pager.getChildAt(i);
			// The pager lays page i out at x = i × its width. The first child at that offset is
			// returned, and an AssertionError is thrown if no child matches.
			if (child.getLeft() == index * pager.getWidth())
			{
				return child;
			}
		}
		throw new AssertionError("no page " + index);
	}

	private static boolean hasInk(Bitmap bitmap, int top, int bottom)
	{
		// Rows are clamped to the bitmap, and any pixel with non-zero alpha counts as ink; an
		// empty or fully clipped band returns false.
		for (int y = Math.max(0, top); y < Math.min(bottom, bitmap.getHeight()); y++)
		{
			for (int x = 0; x < bitmap.getWidth(); x++)
			{
				if (Color.alpha(bitmap.getPixel(x, y)) != 0)
				{
					return true;
				}
			}
		}
		return false;
	}
}
