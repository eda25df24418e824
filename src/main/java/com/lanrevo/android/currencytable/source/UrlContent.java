package com.lanrevo.android.currencytable.source;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import app.currencytable.HttpFetcher;

/**
 * Reads the sources' pages over HTTP through HttpFetcher. Every read answers null when it fails.
 */
public class UrlContent {

    private static final UrlContent INSTANCE = new UrlContent();

    public static UrlContent getInstance() {
        return INSTANCE;
    }

    /** The page as UTF-8 text. */
    public String readContent(String url) {
        return readContent(url, null);
    }

    /** The page as text in the given charset (UTF-8 when null). */
    public String readContent(String url, String charset) {
        return HttpFetcher.instance.fetchText(url, charset);
    }

    /** The same read as readContent(url, charset); every caller passes "" as the third argument. */
    public String readContentOldFromUrl(String url, String charset, String unused) {
        return readContent(url, charset);
    }

    /** The page as UTF-8 text, requested with the given headers (e.g. an API key). */
    public String readAuthContent(String url, Map<String, String> headers) {
        return HttpFetcher.instance.fetchString(url, headers);
    }

    /** The answer to the form body posted to url, with the given headers (may be null). */
    public String readContentFromPostUrl(String url, String body, Map<String, String> headers) {
        return HttpFetcher.instance.postForm(url, body, headers);
    }

    /** The root element of the XML document at url. */
    public Element getRootElementFromUrl(String url) {
        return HttpFetcher.instance.fetchXml(url);
    }

    /** The root element of an XML document given as text. */
    public Element getRootElementFromXml(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }
}
