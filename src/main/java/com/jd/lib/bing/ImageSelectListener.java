package com.jd.lib.bing;

import com.jd.lib.bing.message.MessageItem;

/**
 * 图片选择回调
 */
public interface ImageSelectListener {
	/**
	 * 图片选中
	 */
	boolean onImageSelected(MessageItem image, boolean isNew);
}
