/*
 * Plain holder for one title and content pair, filled by ModelProductXiangqing.fromJson.
 */
package com.example.cn.youmenluapp.Model;

public class ModelProductTitleContent {
    
    public String mTitle;
    public String mContent;
}
