/*
 * Reads display settings from a bundled XML asset into one ShowSetting, walking pull-parser events
 * the same way as the book info reader. A "setting" start tag creates the object with its
 * defaults. The text of each following element is parsed as an int and stored either as a code or,
 * for the flag elements, as true when non-zero. End tags clear the current tag, and elements that
 * never appear keep the ShowSetting defaults.
 */
package com.veldalio.book.data;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.veldalio.book.model.ShowSetting;
import com.veldalio.prefs.AppLog;

public class SettingsParser {
    private Context context;
    private String settingsPath;
    private String encoding;

    /**
     * Null until a "setting" start tag appears; parse returns it in whatever state reading
     * reached.
     */
    private ShowSetting showSetting;
    /**
     * Cleared at each end tag so that whitespace text after an element is not parsed as a number.
     */
    private String currentTag = "";
    private String currentText = "";

    public SettingsParser(Context context) {
        this.context = context;
        // GBK is passed to setInput, so the parser decodes the file with it.
        this.settingsPath = "1/settings.xml";
        this.encoding = "GBK";
    }

    public ShowSetting parse() {
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open(settingsPath)) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(inputStream, encoding);
            int eventType = xmlPullParser.getEventType();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                } else if (XmlPullParser.START_TAG == eventType) {
                    currentTag = xmlPullParser.getName();
                    if ("setting".equals(currentTag)) {
                        showSetting = new ShowSetting();
                    }
                } else if (XmlPullParser.TEXT == eventType) {
                    // Integer.parseInt does not trim, so a value such as " 1" throws
                    // NumberFormatException.
                    currentText = xmlPullParser.getText();
                    if ("showinfo".equals(currentTag)) {
                        // Flags treat any non-zero value as true: "0" gives false, while "1" or
                        // "2" gives true.
                        showSetting.setShowInfo(Integer.parseInt(currentText) != 0);
                    } else if ("infotype".equals(currentTag)) {
                        showSetting.setInfoType(Integer.parseInt(currentText));
                    } else if ("showcontent".equals(currentTag)) {
                        showSetting.setShowContent(Integer.parseInt(currentText) != 0);
                    } else if ("contenttype".equals(currentTag)) {
                        showSetting.setContentType(Integer.parseInt(currentText));
                    } else if ("readmode".equals(currentTag)) {
                        showSetting.setReadMode(Integer.parseInt(currentText));
                    } else if ("doubleicon".equals(currentTag)) {
                        showSetting.setDoubleIcon(Integer.parseInt(currentText) != 0);
                    } else if ("pagemode".equals(currentTag)) {
                        showSetting.setPageMode(Integer.parseInt(currentText));
                    } else if ("showguide".equals(currentTag)) {
                        showSetting.setShowGuide(Integer.parseInt(currentText) != 0);
                    } else if ("showmenu".equals(currentTag)) {
                        showSetting.setShowMenu(Integer.parseInt(currentText) != 0);
                    } else if ("bottomtype".equals(currentTag)) {
                        showSetting.setBottomType(Integer.parseInt(currentText));
                    }
                    // Logs every text event read while a tag is current, including text under tags
                    // that match no setter.
                    if (!"".equals(currentTag)) {
                        AppLog.logDebug(getClass(), "parse--->" + currentTag + ":" + currentText);
                    }
                } else if (XmlPullParser.END_TAG == eventType) {
                    currentTag = "";
                    currentText = "";
                }
                eventType = xmlPullParser.next();
            }
            AppLog.logDebug(getClass(), "parse showsetting ok");
        } catch (IOException e) {
            AppLog.logDebug(getClass(), settingsPath + " open error");
            AppLog.showToast(context, "未读取到配置文件");
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            AppLog.logDebug(getClass(), settingsPath + " parse error");
            AppLog.showToast(context, "配置文件解析错误");
            e.printStackTrace();
        } catch (NumberFormatException e) {
            AppLog.logDebug(getClass(), settingsPath + " parse error");
            AppLog.showToast(context, "配置文件数据格式错误");
            e.printStackTrace();
        }
        return showSetting;
    }
}
