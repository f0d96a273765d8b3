/*
 * Defines what a chat screen must do: start sending text, image, photo, file, video and voice
 * messages, show single or batched messages and drafts, and react to a send in progress, its
 * success, or its failure with code and description.
 */
package com.ixvotia.view_interfaces;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

public interface ChatViewInterface extends IViewInterface {
    void sendText();

    void sendImage();

    void sendPhoto();

    void sendFile();

    void sendVideo(String videoPath);

    void showMessage(TIMMessage message);

    void showMessage(List<TIMMessage> messages);

    void clearAllMessage();

    void showDraft(TIMMessageDraft draft);

    void onSendMessageSuccess(TIMMessage message);

    void sending();

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

}
