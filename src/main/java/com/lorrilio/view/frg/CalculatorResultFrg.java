/*
 * Displays the precomputed figures held in a CalculatorInfo and can save the result screen as a
 * PNG image. initView always inflates the bank stub; the gjj stub is inflated only when both the
 * gjj and bank amounts are positive and their month counts differ, and initViewData fills the gjj
 * group under exactly that condition. The title bar's right button renders the whole scroll
 * content to a bitmap, writes it to a pictures folder, inserts it into MediaStore and shows its
 * path. The written file is remembered, so a later tap only shows the path again and onDestroy
 * deletes it.
 */
package com.lorrilio.view.frg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewStub;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorrilio.bean.CalculatorInfo;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.dialog.YesOrNoDialog;
import com.aldemex.framework.util.Log;
import com.lorrilio.view.utils.MediaFileScanner;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.PicUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CalculatorResultFrg extends BaseFrg {

    /**
     * The gjj stub may stay uninflated, in which case every gjj TextView field below stays null.
     */
    private ViewStub bank_layout, gjj_layout;

    private TextView bank_house_loan_tv, bank_house_instalments_tv;
    private TextView bank_pay_principalAndInterest_tv, bank_pay_equalprincipal_tv;
    private TextView bank_pay_principalAndInterest_interest_tv, bank_pay_equalprincipal_interest_tv;
    private TextView bank_pay_principalAndInterest_monthly_tv, bank_pay_equalprincipal_monthly_tv;
    private TextView bank_pay_equalprincipal_decreasingmone_tv;
    private TextView gjj_house_loan_tv, gjj_house_instalments_tv;
    private TextView gjj_pay_principalAndInterest_tv, gjj_pay_equalprincipal_tv;
    private TextView gjj_pay_principalAndInterest_interest_tv, gjj_pay_equalprincipal_interest_tv;
    private TextView gjj_pay_principalAndInterest_monthly_tv, gjj_pay_equalprincipal_monthly_tv;
    private TextView gjj_pay_equalprincipal_decreasingmone_tv;

    private ScrollView content_layout;

    private CalculatorInfo calculator;

    /**
     * File from the most recent save; null until the first save, it drives the already-exists
     * dialog and the deletion in onDestroy.
     */
    private File calculatorFile;

    public static Bundle buildBundle(CalculatorInfo calculator) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("calculator", calculator);
        return bundle;
    }

    @Override
    protected int contentView() {
        return R.layout.frg_calculator_result;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            calculator = (CalculatorInfo) getArguments().getSerializable("calculator");

            initTitleBar(true, "计算结果", "截图保存");

            content_layout = (ScrollView) findViewById(R.id.content_layout);
            bank_layout = (ViewStub) findViewById(R.id.bank_layout);
            gjj_layout = (ViewStub) findViewById(R.id.gjj_layout);

            // Inflating replaces the stub with its layout, which is why the findViewById calls for
            // its TextViews must come after this line.
            bank_layout.inflate();
            bank_house_loan_tv = (TextView) findViewById(R.id.bank_house_loan_tv);
            bank_house_instalments_tv = (TextView) findViewById(R.id.bank_house_instalments_tv);
            bank_pay_principalAndInterest_tv = (TextView) findViewById(R.id.bank_pay_principalAndInterest_tv);
            bank_pay_equalprincipal_tv = (TextView) findViewById(R.id.bank_pay_equalprincipal_tv);
            bank_pay_principalAndInterest_interest_tv = (TextView) findViewById(R.id.bank_pay_principalAndInterest_interest_tv);
            bank_pay_equalprincipal_interest_tv = (TextView) findViewById(R.id.bank_pay_equalprincipal_interest_tv);
            bank_pay_principalAndInterest_monthly_tv = (TextView) findViewById(R.id.bank_pay_principalAndInterest_monthly_tv);
            bank_pay_equalprincipal_monthly_tv = (TextView) findViewById(R.id.bank_pay_equalprincipal_monthly_tv);
            bank_pay_equalprincipal_decreasingmone_tv = (TextView) findViewById(R.id.bank_pay_equalprincipal_decreasingmone_tv);
            // E.g. bank and gjj both positive with bank_months 360 and gjj_months 240 inflates
            // both groups; equal month counts, or a gjj of 0, leave only the bank group.
            if (calculator.gjj > 0 && calculator.bank > 0) {
                if (calculator.bank_months != calculator.gjj_months) {
                    gjj_layout.inflate();
                    gjj_house_loan_tv = (TextView) findViewById(R.id.gjj_house_loan_tv);
                    gjj_house_instalments_tv = (TextView) findViewById(R.id.gjj_house_instalments_tv);
                    gjj_pay_principalAndInterest_tv = (TextView) findViewById(R.id.gjj_pay_principalAndInterest_tv);
                    gjj_pay_equalprincipal_tv = (TextView) findViewById(R.id.gjj_pay_equalprincipal_tv);
                    gjj_pay_principalAndInterest_interest_tv = (TextView) findViewById(R.id.gjj_pay_principalAndInterest_interest_tv);
                    gjj_pay_equalprincipal_interest_tv = (TextView) findViewById(R.id.gjj_pay_equalprincipal_interest_tv);
                    gjj_pay_principalAndInterest_monthly_tv = (TextView) findViewById(R.id.gjj_pay_principalAndInterest_monthly_tv);
                    gjj_pay_equalprincipal_monthly_tv = (TextView) findViewById(R.id.gjj_pay_equalprincipal_monthly_tv);
                    gjj_pay_equalprincipal_decreasingmone_tv = (TextView) findViewById(R.id.gjj_pay_equalprincipal_decreasingmone_tv);
                }
            }

            initViewData();
        }
    }

    private void initViewData() {
        // Must stay in step with the inflation test in initView, since the gjj TextViews exist
        // only when that stub was inflated.
        if (calculator.bank > 0 && calculator.gjj > 0) {
            bank_house_loan_tv.setText(calculator.pay_type);
            bank_house_instalments_tv.setText(calculator.context);
            // Every amount is formatted with OtherUtils.doubleTwStr before display.
            bank_pay_principalAndInterest_tv.setText(OtherUtils.doubleTwStr(calculator.debx_heji));
            bank_pay_equalprincipal_tv.setText(OtherUtils.doubleTwStr(calculator.debj_heji));
            bank_pay_principalAndInterest_interest_tv.setText(OtherUtils.doubleTwStr(calculator.debx_lixi));
            bank_pay_equalprincipal_interest_tv.setText(OtherUtils.doubleTwStr(calculator.debj_lixi));
            bank_pay_principalAndInterest_monthly_tv.setText(OtherUtils.doubleTwStr(calculator.debx_yuehuang));
            bank_pay_equalprincipal_monthly_tv.setText(OtherUtils.doubleTwStr(calculator.debj_yuehuang));
            // The monthly decrease is inserted into the monthly_decreasingmone format string
            // rather than shown bare.
            bank_pay_equalprincipal_decreasingmone_tv.setText(mContext.getString(R.string.monthly_decreasingmone, OtherUtils.doubleTwStr(calculator.debj_yue_dijian)));
            if (calculator.bank_months != calculator.gjj_months) {
                gjj_house_loan_tv.setText(calculator.gjj_pay_type);
                gjj_house_instalments_tv.setText(calculator.gjj_context);
                gjj_pay_principalAndInterest_tv.setText(OtherUtils.doubleTwStr(calculator.gjj_debx_heji));
                gjj_pay_equalprincipal_tv.setText(OtherUtils.doubleTwStr(calculator.gjj_debj_heji));
                gjj_pay_principalAndInterest_interest_tv.setText(OtherUtils.doubleTwStr(calculator.gjj_debx_lixi));
                gjj_pay_equalprincipal_interest_tv.setText(OtherUtils.doubleTwStr(calculator.gjj_debj_lixi));
                gjj_pay_principalAndInterest_monthly_tv.setText(OtherUtils.doubleTwStr(calculator.gjj_debx_yuehuang));
                gjj_pay_equalprincipal_monthly_tv.setText(OtherUtils.doubleTwStr(calculator.gjj_debj_yuehuang));
                gjj_pay_equalprincipal_decreasingmone_tv.setText(mContext.getString(R.string.monthly_decreasingmone, OtherUtils.doubleTwStr(calculator.gjj_debj_yue_dijian)));
            }
        } else {
            // 仅计算其中一种贷款时
            bank_house_loan_tv.setText(calculator.pay_type);
            // Fills the same bank views from the same fields as the first branch; the gjj fields
            // are not read here.
            bank_house_instalments_tv.setText(calculator.context);
            bank_pay_principalAndInterest_tv.setText(OtherUtils.doubleTwStr(calculator.debx_heji));
            bank_pay_equalprincipal_tv.setText(OtherUtils.doubleTwStr(calculator.debj_heji));
            bank_pay_principalAndInterest_interest_tv.setText(OtherUtils.doubleTwStr(calculator.debx_lixi));
            bank_pay_equalprincipal_interest_tv.setText(OtherUtils.doubleTwStr(calculator.debj_lixi));
            bank_pay_principalAndInterest_monthly_tv.setText(OtherUtils.doubleTwStr(calculator.debx_yuehuang));
            bank_pay_equalprincipal_monthly_tv.setText(OtherUtils.doubleTwStr(calculator.debj_yuehuang));
            bank_pay_equalprincipal_decreasingmone_tv.setText(mContext.getString(R.string.monthly_decreasingmone, OtherUtils.doubleTwStr(calculator.debj_yue_dijian)));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_tv) {
            // Returns without calling super.onClick when no calculator data was loaded.
            if (calculator == null) {
                return;
            }

            saveFile();
        }
        super.onClick(v);
    }

    private void saveFile() {
        // If the saved file was deleted outside the app, exists() is false and a fresh screenshot
        // is written under a new name.
        if (calculatorFile != null && calculatorFile.exists()) {
            new YesOrNoDialog("文件已存在", "文件位置:" + calculatorFile.getAbsolutePath()).show(getFragmentManager(), "file_is_in");
        } else {
            FileOutputStream out;
            // The bitmap is rendered before the file is created, so a rendering failure leaves no
            // empty file behind.
            Bitmap bimap = loadBitmapFromView();
            calculatorFile = new File(PicUtil.getFileFloder(Environment.DIRECTORY_PICTURES), PicUtil.getImageSaveName());
            try {
                out = new FileOutputStream(calculatorFile);
                // PNG is lossless, so Bitmap.compress ignores the quality value 65. The bitmap is
                // recycled after writing and cannot be drawn again; each save renders a new one.
                bimap.compress(Bitmap.CompressFormat.PNG, 65, out);
                out.flush();
                out.close();
                bimap.recycle();
                new YesOrNoDialog("文件已保存", "文件位置:" + calculatorFile.getAbsolutePath()).show(getFragmentManager(), "file_is_save");
            } catch (FileNotFoundException e) {
                // Failures are only printed: no dialog appears, and execution still goes on to the
                // MediaStore insert below.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String url = null;
            try {
                // insertImage decodes the file and stores its own copy in the media store,
                // returning the new content URI as a string or null if the insert fails; it throws
                // FileNotFoundException when the file cannot be read.
                url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), calculatorFile.getAbsolutePath(), calculatorFile.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // url can be null here when the insert above failed or threw.
            Log.e(CalculatorResultFrg.class.getSimpleName(), url);
            new MediaFileScanner(mContext, url, calculatorFile);
        }
    }

    /**
     * Captures the full scrolled content rather than only the visible part by sizing the bitmap to
     * the children's total height.
     */
    private Bitmap loadBitmapFromView() {
        int h = 0;
        Bitmap screenshot;
        ScrollView scrollView = (ScrollView) findViewById(R.id.content_layout);
        // 获取scrollView实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // A ScrollView holds a single direct child, so this loop normally adds one height.
            h += scrollView.getChildAt(i).getHeight();
            // The child gets an opaque background because an RGB_565 bitmap has no alpha channel;
            // the colour stays on screen after the capture.
            scrollView.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
        }
        // 创建对应大小的bitmap
        screenshot = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        // The canvas draws straight into screenshot. Memory is 2 bytes per pixel: a 1080 by 2400
        // capture takes 5,184,000 bytes, and a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        final Canvas c = new Canvas(screenshot);
        scrollView.draw(c);
        return screenshot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the file written by this fragment is removed; the MediaStore copy made by
        // insertImage is a separate entry and stays.
        if (calculatorFile != null && calculatorFile.exists()) {
            calculatorFile.delete();
            Log.e(CalculatorResultFrg.class.getSimpleName(), "File is deleted!");
        }
    }
}
