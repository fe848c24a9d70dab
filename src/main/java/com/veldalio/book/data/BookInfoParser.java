/*
 * Reads the book's metadata from a bundled XML asset into one BookInfo, walking pull-parser events
 * in order. A start tag records its name in currentTag, and a "book" tag creates the object that
 * later text fills. Each text event is routed by that tag name to the matching setter. An end tag
 * clears the tag, so whitespace after an element is not assigned anywhere. An IOException or
 * XmlPullParserException is reported by a debug log and a toast, and whatever object exists at
 * that point is returned.
 */
package com.veldalio.book.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.veldalio.book.model.BookInfo;
import com.veldalio.prefs.AppLog;

public class BookInfoParser {
    private Context context;
    private String infoPath;
    private String encoding;

    /**
     * Stays null until a "book" start tag is seen; parse returns it as it stands, even if reading
     * stopped partway.
     */
    private BookInfo bookInfo;
    /**
     * Name of the element whose text is being read; emptied at each end tag so that trailing text
     * matches no setter.
     */
    private String currentTag = "";
    private String currentText = "";

    public BookInfoParser(Context context) {
        this.context = context;
        // Relative asset path; GBK is handed to setInput, so the parser decodes the file with it.
        this.infoPath = "1/info.xml";
        this.encoding = "GBK";
    }

    public BookInfo parse() {
        AssetManager assetManager = context.getAssets();
        try (InputStream inputStream = assetManager.open(infoPath)) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(inputStream, encoding);
            int eventType = xmlPullParser.getEventType();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                } else if (XmlPullParser.START_TAG == eventType) {
                    currentTag = xmlPullParser.getName();
                    if ("book".equals(currentTag)) {
                        bookInfo = new BookInfo();
                    }
                } else if (XmlPullParser.TEXT == eventType) {
                    currentText = xmlPullParser.getText();
                    if ("title".equals(currentTag)) {
                        bookInfo.setTitle(currentText);
                    } else if ("author".equals(currentTag)) {
                        bookInfo.setAuthor(currentText);
                    } else if ("intro".equals(currentTag)) {
                        bookInfo.setIntro(currentText);
                    } else if ("size".equals(currentTag)) {
                        bookInfo.setSize(currentText);
                    } else if ("no".equals(currentTag)) {
                        bookInfo.setNumber(currentText);
                    } else if ("status".equals(currentTag)) {
                        bookInfo.setStatus(currentText);
                    } else if ("cover".equals(currentTag)) {
                        // The cover text is itself an asset path whose image is decoded into a
                        // Bitmap; an IOException here ends the whole parse through the outer
                        // catch, so fields after the cover stay unset.
                        try (InputStream coverStream = assetManager.open(currentText)) {
                            bookInfo.setIcon(BitmapFactory.decodeStream(coverStream));
                        }
                    }
                    if (!"".equals(currentTag)) {
                        AppLog.logDebug(getClass(), "parse--->" + currentTag + ":" + currentText);
                    }
                } else if (XmlPullParser.END_TAG == eventType) {
                    currentTag = "";
                    currentText = "";
                }
                eventType = xmlPullParser.next();
            }
            AppLog.logDebug(getClass(), "parse bookinfo ok");
        } catch (IOException e) {
            AppLog.logDebug(getClass(), infoPath + " open error");
            AppLog.showToast(context, "未读取到书籍信息文件");
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            AppLog.logDebug(getClass(), infoPath + " parse error");
            AppLog.showToast(context, "书籍信息文件解析错误");
            e.printStackTrace();
        } catch (NumberFormatException e) {
            AppLog.logDebug(getClass(), infoPath + " parse error");
            AppLog.showToast(context, "书籍信息文件数据格式错误");
            e.printStackTrace();
        }
        return bookInfo;
    }
}
