package com.lanretia.watermark.entity;

/**
 * 页面给安全相机的拍照水印，字段与 Watermark 相同
 */
public class CustomWatermark extends Watermark {
}
