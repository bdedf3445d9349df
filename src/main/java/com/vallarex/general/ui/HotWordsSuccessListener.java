/*
 * Parses the hot-words response into SearchActivity.hotWords, then posts message 0, which
 * SearchHandler turns into a showHotWords call.
 */
package com.vallarex.general.ui;

import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.general.net.callback.Converter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 拿到热点数据解析
 */
class HotWordsSuccessListener  implements Converter {
    final SearchActivity activity;

    HotWordsSuccessListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object convert(String result) {
        Map<String, Object> resultMap = null;
        if (result != null) {
            resultMap = JsonEncoder.fromJson(result,
                    Map.class);
            if (resultMap != null
                    && resultMap.get("json") != null) {
                String dataJson = (String) resultMap
                        .get("json");
                // The "json" value is a quoted, escaped string: dropping every backslash and then
                // the first and last characters turns "[\"a\",\"b\"]", with its outer quotes, into
                // ["a","b"].
                dataJson = dataJson.replace("\\", "");
                dataJson = dataJson.substring(1, dataJson.length() - 1);
                activity.hotWords = (ArrayList<String>) JsonEncoder
                        .parseJsonList(dataJson, String.class);
                activity.handler.sendEmptyMessage(0);

            }
        }

        // Returns the parsed map, or null when result is null; hotWords is set only when a "json"
        // entry exists.
        return resultMap;
    }
}
