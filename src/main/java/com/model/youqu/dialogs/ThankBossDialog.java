/*
 * Shows a thank-you dialog for a received red packet and lets the user pick one of six sticker
 * images. The pick is painted onto a light grey background, saved to a file, and the path is
 * handed to a callback. setName must be called before the dialog is first shown, because onCreate
 * reads name once to build the title. setSendImageCallback must also be set, or a pick only closes
 * the dialog. Clicks reach close and imageClick through the generated ButterKnife binding.
 */
package com.model.youqu.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.model.youqu.R;
import com.model.youqu.utils.FileUtil;

public class ThankBossDialog extends BaseDialog
{
    public interface SendImageCallback
    {
        void sendImage(String filePath);
    }

    @BindView(R.id.text_title) TextView textTitle;

    /**
     * Read only in onCreate; if it is still null then, string concatenation makes the title show
     * "null".
     */
    String name;
    SendImageCallback sendImageCallback;

    public void setSendImageCallback(SendImageCallback callback)
    {
        sendImageCallback = callback;
    }

    public void setName(String _name)
    {
        name = _name;
    }

    public ThankBossDialog(@NonNull Context context)
    {
        super(context);
    }

    @OnClick(R.id.text_close)
    void close()
    {
        dismiss();
    }

    @OnClick({
        R.id.image_cute,
        R.id.image_angry,
        R.id.image_cry,
        R.id.image_great,
        R.id.image_boss,
        R.id.image_like
    })
    void imageClick(View v)
    {
        // Closes the dialog first, so it goes away even when no image is decoded or no callback is
        // set.
        dismiss();

        Bitmap bmp = null;
        // The index only makes the temp file name differ per sticker: angry gives 0 and the others
        // 1 to 5, so great gives "thank_icon_temp3". An unmatched id keeps 0 but leaves bmp null.
        int index = 0;
        switch (v.getId())
        {
            case R.id.image_cute:
                index = 1;
                bmp = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_thank_cute);
                break;

            case R.id.image_cry:
                index = 2;
                bmp = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_thank_cry);
                break;

            case R.id.image_great:
                index = 3;
                bmp = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_thank_great);
                break;

            case R.id.image_boss:
                index = 4;
                bmp = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_thank_boss);
                break;

            case R.id.image_angry:
                index = 0;
                bmp = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_thank_angry);
                break;

            case R.id.image_like:
                index = 5;
                bmp = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_thank_like);
                break;
        }

        // Nothing is sent if no case matched, the decode returned null, or no callback was set.
        if (bmp != null && sendImageCallback != null)
        {
            // RGB_565 has no alpha channel, so the canvas is filled with #F2F2F2 before the
            // sticker is drawn at the origin. The sticker's transparent areas then show grey
            // instead of undefined pixels. Swapping the two draws would paint the grey over the
            // sticker.
            Bitmap bmp_bg = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp_bg);
            canvas.drawColor(0xFFF2F2F2);
            canvas.drawBitmap(bmp, 0, 0, null);
            String name = "thank_icon_temp" + index;
            // The same file name is used every time the same sticker is picked. The returned path
            // is passed to the callback unchanged.
            String filePath = FileUtil.createFile(bmp_bg, name);

            sendImageCallback.sendImage(filePath);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up its views; textTitle stays null
        // until bind runs.
        this.setContentView(R.layout.dialog_thank_boss);
        ButterKnife.bind(this);

        textTitle.setText("你领取了"+name+"的红包\n表示一下感谢吧！");
    }
}
