/*
 * Runs in the background to turn the fragment's current video page into playable URLs, using the
 * HTML page address or the SWF address as a fallback. The results go back to the fragment's
 * handler as messages. An empty result triggers another load with a higher retry count, up to a
 * limit.
 */
package com.vallarex.general.player;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.vallarex.general.AppConfig;
import com.vallarex.general.parser.VkParser;
import com.vallarex.general.util.LogReporter;

import java.util.ArrayList;

class VideoParseTask extends AsyncTask {
    final PlayFragment playFragment;
    final int retryCount;

    VideoParseTask(PlayFragment playFragment, int retryCount) {
        this.playFragment = playFragment;
        this.retryCount = retryCount;
    }

    protected String parseVideoUrls(Integer... params) {
        String webPageUrl = this.playFragment.currentVideo.getHtml();
        // The SWF address is used only when no HTML address is set.
        webPageUrl = webPageUrl == null ? this.playFragment.currentVideo.getSwf() : webPageUrl;
        ArrayList<String> videoList = VkParser.getInstance().getVideoParser(webPageUrl, this.playFragment.currentVideo.getResolu(), AppConfig.getVideoFormat(this.playFragment.currentVideo.getSeconds()));
        if (videoList == null || videoList.size() <= 0) {

            // Counts 0, 1 and 2 load again with the count plus one; at 3 the task gives up, so a
            // load that starts at 0 makes at most four attempts.
            if (retryCount < 3) {
                this.playFragment.loadVideoUrls(retryCount + 1);
            } else {
                // retries exhausted: report, stop playback and notify the handler
                int channelId = playFragment.host.getChannelId() != null ? playFragment.host.getChannelId() : playFragment.currentVideo.getChannelId() != null ? playFragment.currentVideo.getChannelId() : 0;
                // Reports the session before stopping playback without a close event and sending
                // message 102, which carries no data.
                LogReporter.reportSession(playFragment.sessionId, channelId, playFragment.currentVideo.getItemId().intValue());
                playFragment.host.stopPlay(false);
                Message message = new Message();
                message.what = 102;
                playFragment.handler.sendMessage(message);
            }
        } else {
            // On success, the URL list goes under "online_url" in message 101.
            Bundle data = new Bundle();
            data.putStringArrayList("online_url", videoList);
            Message message = new Message();
            message.setData(data);
            message.what = 101;
            this.playFragment.handler.sendMessage(message);
        }
        // The return value carries nothing; all results reach the fragment through the handler.
        return "";
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return parseVideoUrls((Integer[]) params);
    }
}
