/*
 * Builds an auto-rotating image pager around a MyViewPager. It is fed either by a JSON array of
 * URLs through UrlViewPagerAdapter or by drawable IDs through BitmapIDViewPagerAdapter. It keeps a
 * row of dot ImageViews, held in a container from the host Activity's layout, in step with the
 * shown page. Each constructor fills its list and size first; init then finds the dot container,
 * builds the dots, creates the pager, hooks page changes and schedules rotation, and only after
 * that is the adapter attached. A posted Runnable advances the page every 5 seconds,
 * onPageSelected records the position and restyles the dots, and the refreshDatas methods swap in
 * a new adapter, go back to page 0 and rebuild the dots.
 */
package com.dorlavo.jcom.roundimage;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlavo.jcom.bigimage.IPageChangeListener;
import com.dorlavo.jcom.util.RTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 自动轮播控件
 */
public class AutomaticCarouselImage
{
    private static final String TAG = "AutomaticCarouselImage";
    
    //ViewPager
    public MyViewPager viewPager;
    
    /**
     * URL list for the JSON form; both constructors create it, so refreshDatas(JSONArray) can
     * clear it however the object was built.
     */
    private List<String> imageUrl;
    
    /**
     * Dot container taken from the Activity's layout; when the layout has no such view it is null
     * and the dot code does nothing.
     */
    private LinearLayout ll_icon_cotainer;
    
    /**
     * One dot per page, matched by index to the pager positions; changeIcon reads it by index and
     * checks against its size.
     */
    private List<ImageView> iconViews;
    
    // 是否已运行
    private boolean isRuning = false;
    
    // 表示当前位置
    private int currentItem = 0; 
    
    // 使用一个适配器在ViewPager中展示集合数据
    private UrlViewPagerAdapter adapter;
    
    private int size; //图片数量
    
    /**
     * Screen density, used to turn the 6 dp dot size and 5 dp margins into pixels.
     */
    private float density;
    
    /**
     * Placeholder drawable passed to UrlViewPagerAdapter; the int-array constructor leaves it at
     * -1.
     */
    private int defaultImage = -1;
    
    /**
     * Optional callback, given the new position in onPageSelected before currentItem and the dots
     * are updated.
     */
    private IPageChangeListener iPageChangeListener;
    
    /**
     * Adapter for the drawable-ID form; imageIDs is its backing list and is refilled by
     * refreshDatas(int[]).
     */
    private BitmapIDViewPagerAdapter idAdapter;
    private List<Integer> imageIDs;
    
    
    /**
     * 构造函数
     * @param imageUrls 图片url集合
     * @param context 上下文
     * @param defaultImage 默认显示图片资源id
     * @param showIcon 是否显示底下的导航icon
     */
    public AutomaticCarouselImage(JSONArray imageUrls, Context context, int defaultImage,
            IOnClickListener iOnClickListener, boolean showIcon) {
        // Context and size are set before init, because init reads density from the context and
        // builds one dot per page. The context must be an Activity, since init and the rotation
        // task cast it.
        mContext = context;
        this.iOnClickListener = iOnClickListener;
        this.defaultImage = defaultImage;
        
        imageUrl = new ArrayList<String>();
        imageIDs = new ArrayList<Integer>();
        size = imageUrls.length();
        for (int i=0; i<imageUrls.length(); i++)
        {
            imageUrl.add(imageUrls.optString(i));
        }
        iconViews = new ArrayList<ImageView>();
        // init creates viewPager, so the adapter can only be attached after this call.
        init(showIcon);
        adapter = new UrlViewPagerAdapter(imageUrl, mContext, iOnClickListener,defaultImage);
        viewPager.setAdapter(adapter);// 设置填充ViewPager页面的适配器
        viewPager.setCurrentItem(0); // 设置了要在启动时要显示的页面，数据范围为 0 ~ (size - 1)
    }
    
    /**
     * 构造函数
     * @param imageId 图片资源Id集合
     * @param context 上下文
     * @param showIcon 是否显示底下的导航icon
     */
    public AutomaticCarouselImage(int[] imageId, Context context,
            IOnClickListener iOnClickListener, boolean showIcon) {
        // Same order as the URL constructor; defaultImage is not set here and stays -1.
        mContext = context;
        this.iOnClickListener = iOnClickListener;
        
        imageUrl = new ArrayList<String>();
        imageIDs = new ArrayList<Integer>();
        size = imageId.length;
        for (int i=0; i<imageId.length; i++)
        {
            imageIDs.add(imageId[i]);
        }
        iconViews = new ArrayList<ImageView>();
        init(showIcon);
        idAdapter = new BitmapIDViewPagerAdapter(imageIDs, mContext, iOnClickListener);
        viewPager.setAdapter(idAdapter);// 设置填充ViewPager页面的适配器
        viewPager.setCurrentItem(0); // 设置了要在启动时要显示的页面，数据范围为 0 ~ (size - 1)
    }
    
    /**
     * 刷新控件图片，即换一批图片
     * @param imageUrls
     */
    public void refreshDatas(JSONArray imageUrls)
    {
        // size is updated first, so the dots rebuilt below and the rotation task's modulo use the
        // new count.
        size = imageUrls.length();
        imageUrl.clear();
        for (int i=0; i<imageUrls.length(); i++)
        {
            imageUrl.add(imageUrls.optString(i));
        }
       
        adapter = new UrlViewPagerAdapter(imageUrl, mContext, iOnClickListener, defaultImage);
        
        viewPager.setAdapter(adapter);// 设置填充ViewPager页面的适配器
        viewPager.setCurrentItem(0); // 设置了要在启动时要显示的页面，数据范围为 0 ~ (size - 1)
        // The rebuilt row marks its first dot as current, which matches the reset to page 0.
        initIconView();
    }
    
    /**
     * 刷新控件图片，即换一批图片
     * @param imageId
     */
    public void refreshDatas(int[] imageId)
    {
        size = imageId.length;
        // Both constructors create imageIDs, so this also works after the JSONArray constructor.
        imageIDs.clear();
        for (int i=0; i<imageId.length; i++)
        {
            imageIDs.add(imageId[i]);
        }
        idAdapter = new BitmapIDViewPagerAdapter(imageIDs, mContext, iOnClickListener);
        viewPager.setAdapter(idAdapter);// 设置填充ViewPager页面的适配器
        viewPager.setCurrentItem(0); // 设置了要在启动时要显示的页面，数据范围为 0 ~ (size - 1)
        initIconView();
    }
    
    /**
     * 初始化组件
     */
    private void init(boolean showIcon)
    {
        // density must be read before initIconView sizes the dots.
        density = mContext.getResources().getDisplayMetrics().density;
        Activity activity = (Activity)mContext;
        // The dot container is looked up by name in the Activity's layout; it may be null, in
        // which case initIconView builds no dots.
        ll_icon_cotainer = (LinearLayout) activity.findViewById(RTools.getInstance(mContext).getId("ll_icon_container"));
        // The dots are built before the pager exists; initIconView needs only size, density and
        // the container.
        initIconView();
        viewPager = new MyViewPager(mContext);
        
        // ViewPager also calls onPageSelected when the rotation task's setCurrentItem changes the
        // page, so this listener alone keeps currentItem and the dots up to date.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                if (iPageChangeListener != null)
                {
                    iPageChangeListener.pageChange(position);
                }
                currentItem = position;
                changeIcon(currentItem);
            }
            
            // 页面滚动时
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
                
            }
            
            // 滚动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
                
            }
        });
        
        // Starts the 5-second rotation; showIcon only decides whether each tick also restyles the
        // dots.
        setImageRotation(showIcon);
        // Marks dot 0 as current to match the first page shown.
        changeIcon(0);
    }
    
    public void setIPageChangeListener(IPageChangeListener iPageChangeListener)
    {
        this.iPageChangeListener = iPageChangeListener;
    }
    
    /**
     * Returns the pager, which the caller adds to its own layout; the dots live in the Activity's
     * container instead.
     */
    public View getView()
    {
        return viewPager;
    }
    
    /**
     * 初始化 icon 采用view方式实现
     */
    private void initIconView()
    {
        // Old dots are removed even when the new size is 0, so an empty data set leaves the
        // container blank.
        if (ll_icon_cotainer != null)
        {
            ll_icon_cotainer.removeAllViews();
        }

        if (size > 0 && ll_icon_cotainer != null)
        {
            iconViews.clear();
            ImageView icon;
            LinearLayout.LayoutParams params;
            for (int i = 0; i < size; i++)
            {
                icon = new ImageView(mContext);
                // Each dot is 6 dp square with 5 dp side margins; at density 2.0 that is 12 px
                // with 10 px on each side.
                params = new LinearLayout.LayoutParams((int) (6 * density),
                        (int) (6 * density));
                params.setMargins((int) (5 * density), 0, (int) (5 * density),
                        0);
                icon.setLayoutParams(params);
                // Dot 0 gets the same drawable that changeIcon gives the current position, so a
                // fresh row shows page 0 as selected.
                if (i == 0)
                {
                    Log.d("icon",RTools.getInstance(mContext).getDrawableId("dorlavo_icon_photo_page_nor")+"");
                    icon.setImageResource(RTools.getInstance(mContext)
                            .getDrawableId("dorlavo_icon_photo_page_nor"));
                }
                else
                {
                    Log.d("icon",RTools.getInstance(mContext).getDrawableId("dorlavo_icon_photo_page_sel")+"");
                    icon.setImageResource(RTools.getInstance(mContext)
                            .getDrawableId("dorlavo_icon_photo_page_sel"));
                }
                iconViews.add(icon);
                ll_icon_cotainer.addView(icon);
            }
        }
    }
    
    /**
     * 实现图片自动滚动功能，延时5s隔一次向viewpager设置下一张广告
     * @param isShowIcon 是否显示icon
     */
    private void setImageRotation(final boolean isShowIcon)
    {
        //判断viewpager是否已经开始滚动
        if (!isRuning)
        {
            // isRuning is set right after posting, so a second call does not start a second chain
            // of ticks; the first tick comes 5 s after init.
            viewPager.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // If size is 0 at a tick, or the Activity is finishing, the task is not
                    // reposted; isRuning stays true, so setImageRotation will not start it again.
                    if (isRuning && (size > 0) && !((Activity) mContext).isFinishing())
                    {
                        // size is read afresh on each tick, so after a refresh with a different
                        // count the wrap uses that count.
                        int size = AutomaticCarouselImage.this.size;
                        try
                        {
                            int currentItem = viewPager.getCurrentItem();
                            // Wraps to the first page after the last one: with size 4 and page 3
                            // shown, (3 + 1) % 4 gives 0.
                            int nextItem = (currentItem + 1) % size;
                            
                            Log.d(TAG, "自动轮播");
                            viewPager.setCurrentItem(nextItem);
                            // The task reposts itself, giving one tick every 5 s until the host
                            // Activity finishes.
                            viewPager.postDelayed(this, 5000);
                            //改变icon状态，使显示商品正常
                            if (isShowIcon)
                            {
                                // Uses the field currentItem, which onPageSelected updates when
                                // setCurrentItem changes the page.
                                changeIcon(AutomaticCarouselImage.this.currentItem);
                            }
                        } catch (Exception e)
                        {
                            // If setCurrentItem throws, the repost after it is skipped and the
                            // rotation ends.
                            e.printStackTrace();
                        }
                    }
                    
                }
            }, 5000);
            isRuning = true;
        }

    }
    
    /**
     * Click callback handed to each adapter this class builds.
     */
    private IOnClickListener iOnClickListener;
    
    /**
     * Host context; init and the rotation task both use it as an Activity.
     */
    private Context mContext;
    
    /**
     * 改变icon状态，使显示商品正常
     * @param position
     */
    private void changeIcon(int position)
    {
        // Loops up to size but only touches dots that exist, so with no container, or fewer dots
        // than pages, the extra positions are skipped. The dot at position gets the drawable named
        // nor and every other dot gets the one named sel.
        for(int i=0; i<size; i++)
        {
            if (iconViews != null && i<iconViews.size())
            {
                if (i == position)
                {
                    iconViews.get(i).setImageResource(RTools.getInstance(mContext).getDrawableId("dorlavo_icon_photo_page_nor"));
                }
                else
                {
                    iconViews.get(i).setImageResource(RTools.getInstance(mContext).getDrawableId("dorlavo_icon_photo_page_sel"));
                }
            }
        }
    }
}
