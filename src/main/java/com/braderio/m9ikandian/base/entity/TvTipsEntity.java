/*
 * Holds one weight per tip and picks which tip to show by comparing the weights.
 */
package com.braderio.m9ikandian.base.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

public class TvTipsEntity implements Serializable {
    public static final String TAG = "TvTipsEntity";

    public int tvFucnWeight = 2;   //功能介绍tips
    public int tvRemoveWeight =1;  //移除提示

    public int tvYiJianWeight =1;
    public int tvNetScanWeight =0;  //网络扫描

    public int tvRencentAppWeight =0;   //最近播放

    public int tvParentSettingWeight =0;//家长设置

    public int tvUpanWeight =0;//U盘

    public int getShowPosition() {
        int[] weightArray = getWeightArray();
        int length = weightArray.length;
        // 非零权重依次前移，其余位置保持为 0
        int[] sortedWeightArray = new int[length];
        int index = 0;
        for (int i = 0; i < weightArray.length; i++) {
            if (weightArray[i] != 0) {
                // Non-zero weights are packed to the front, so the loop below returns a position
                // in this packed array rather than the original one. For example, weights
                // {0,1,3,0,0,0,0} pack to {1,3,0,...} and give 1.
                sortedWeightArray[index++] = weightArray[i];
            }
        }

        int max = sortedWeightArray[0];
        int resultIndex = 0;
        for (int i = 0; i < sortedWeightArray.length; i++) {
            int temp = sortedWeightArray[i];
            // The strict comparison keeps the first of equal maxima. With the defaults
            // {2,1,1,0,0,0,0} the result is 0, and all-zero weights also give 0.
            if (temp > max) {
                max = temp;
                resultIndex = i;
            }
        }
        Log.d(TAG, "getShowPosition: " + resultIndex);
        return resultIndex;
    }

    /**
     * 各个tips的权重
     * @return
     */
    public int[] getWeightArray() {
        // This order fixes which tip each entry of the array, and so each input to
        // getShowPosition, stands for.
        int[] weights= {tvFucnWeight,tvRemoveWeight,tvYiJianWeight,tvNetScanWeight,tvRencentAppWeight,tvParentSettingWeight,tvUpanWeight};
        Log.d(TAG, Arrays.toString(weights));
        return weights ;
    }
}
