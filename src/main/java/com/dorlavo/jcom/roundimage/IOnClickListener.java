package com.dorlavo.jcom.roundimage;

/**
 * 自动轮播控件每张图片的接口
 */
public interface IOnClickListener {
    
    /**
     * 点击监听接口
     * @param index 图片简单序号
     */
    public void onClick(int index);
}
