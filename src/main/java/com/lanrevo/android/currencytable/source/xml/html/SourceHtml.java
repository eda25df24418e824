/*
 * Fetches page text (through a reader, a file or an HTTP POST) and pulls rate rows out of HTML
 * tables by plain string splitting, with no DOM. Subclasses fetch the page with readHtml, narrow
 * it with getSubstring, split on "<table" and "<tr", and pass each row to getRateElement.
 * getRateElement splits the row into cells and reduces each cell to text with stripBeginEnd and
 * stripAllHtml. Row parsing reads mapChange and homeCurrency, which subclass constructors set
 * before getElementsMap runs. readHtmlFromPostUrl does nothing until a subclass overrides
 * getPostParams.
 */
package com.lanrevo.android.currencytable.source.xml.html;

import com.lanrevo.android.currencytable.Helps;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.xml.SourceXml;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * 
 * General reading of Html pages
 * 
 */
public abstract class SourceHtml extends SourceXml {

    /**
     * Text from html
     */
    public static String readHtml(String strUrl) {
        // A null reader from Helps.getBufferedReader gives "". Otherwise each line is trimmed and
        // ended with "\n", so line breaks survive. A read error is printed and whatever was read
        // so far is returned.
        StringBuilder stb = new StringBuilder();
        BufferedReader in = Helps.getBufferedReader(strUrl);
        if (in == null) {
            return "";
        }
        try {
            String line;
            while ((line = in.readLine()) != null) {
                stb.append(line.trim() + "\n");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException ex) {
            }
        }
        return stb.toString();
    }

    /**
     * Text from html
     */
    public static String readHtmlFromFile(String filename) {
        // Unlike readHtml, trimmed lines are joined with no separator, so text on either side of a
        // line break runs together. If the file can't be opened, the result is "".
        StringBuilder stb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(filename));
            String line;
            while ((line = br.readLine()) != null) {
                stb.append(line.trim());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
            }
        }
        return stb.toString();
    }

    /**
     * Each split leaves the text before the first match at index 0, so tablenum, trnum and tdnum
     * all count from 1. For example, "<table><tr><td>A</td><td>B</td></tr></table>" with (1,1,2)
     * gives "B". Returns null when any index is out of range.
     */
    protected String getData(String html, int tablenum, int trnum, int tdnum) {
        String data = null;
        String[] tables = html.split("<table");
        if (tables.length > tablenum) {
            String table = stripBeginEnd(tables[tablenum], "table");
            String[] trs = table.split("<tr");
            if (trs.length > trnum) {
                String[] tds = stripBeginEnd(trs[trnum], "tr").split("<td");
                if (tds.length > tdnum) {
                    data = stripAllHtml(tds[tdnum]);
                }
            }
        }
        return data;
    }

    /**
     * Passing -1 for both optional positions means there is no alternative code column and no
     * second rate.
     */
    protected RateElement getRateElement(String tr, int charCodePos, int nominalPos, int valuePos) {
        return getRateElement(tr, charCodePos, nominalPos, valuePos, -1, -1);
    }

    protected RateElement getRateElement(String tr, int charCodePos, int nominalPos, int valuePos, int charCodePos2,
            int valuePos2) {
        return getRateElementFromTr(tr, "tr", "td", charCodePos, nominalPos, valuePos, charCodePos2, valuePos2);
    }

    /**
     * The row is only stripped to its tr content when the row and cell tags differ. If they are
     * the same, stripBeginEnd would cut the row at the first closing cell tag and drop the later
     * cells.
     */
    protected RateElement getRateElementFromTr(String tr, String trTag, String tdTag, int charCodePos, int nominalPos,
            int valuePos, int charCodePos2, int valuePos2) {
        RateElement element = null;
        if (!trTag.equals(tdTag)) {
            tr = stripBeginEnd(tr, trTag).trim();
        }
        // Cell positions count from 1 because index 0 holds the text before the first cell tag.
        String[] tds = tr.split("<" + tdTag);
        if (tds.length > charCodePos) {
            String charCode = stripAllHtml(tds[charCodePos]).trim();
            // mapChange turns page labels into codes; a label with no entry passes through
            // unchanged.
            if (mapChange != null) {
                String tmp = mapChange.get(charCode);
                charCode = (tmp != null) ? tmp : charCode;
            }
            // When the first code cell holds the home currency and a second position is given, the
            // code comes from that other column instead.
            if (charCode != null && charCode.equals(homeCurrency) && charCodePos2 >= 0) {
                charCode = stripAllHtml(tds[charCodePos2]).trim();
                if (mapChange != null) {
                    String tmp = mapChange.get(charCode);
                    charCode = (tmp != null) ? tmp : charCode;
                }
            }
            // Codes are cut to three characters and only rows whose code is then exactly three
            // characters survive. For example, "EURO" becomes "EUR", but "US DOLLAR" becomes "US
            // ", trims to length 2 and is rejected.
            if (charCode.length() > 3) {
                charCode = charCode.substring(0, 3);
            }
            if (charCode != null && charCode.trim().length() == 3) {
                String nominal = "1";
                // A negative nominalPos fixes the nominal at "1". A row too short to hold the
                // nominal cell is dropped with null.
                if (nominalPos < 0) {
                    nominal = "1";
                } else if (tds.length > nominalPos) {
                    nominal = stripAllHtml(tds[nominalPos]);
                } else {
                    return null;
                }
                if (tds.length > valuePos) {
                    String rate = stripAllHtml(tds[valuePos]);
                    // A blank rate cell rejects the row. rate2 is read only when valuePos2 is
                    // given and the cell exists; otherwise it stays null.
                    if (rate != null && rate.trim().length() >= 1) {
                        String rate2 = null;
                        if (valuePos2 >= 0 && tds.length > valuePos2) {
                            rate2 = stripAllHtml(tds[valuePos2]);
                        }
                        element = new RateElement(charCode, nominal, rate, rate2);
                    }
                }
            }
        }
        return element;
    }

    /**
     * Strip all between < and >
     * 
     * @param value
     *            <br>
     *            <b>String res = stripHtmlTags(\<a href=\"#title\"\>Title\</a\>)</b><br>
     *            res == "Title"
     */
    public static String stripHtmlTags(String value) {
        // The reluctant ".*?" removes each tag separately. "." doesn't match a newline, so a tag
        // split across lines by readHtml is left in place.
        if (value == null) {
            return null;
        }

        // remove between <>
        return value.replaceAll("\\<.*?\\>", "").trim();
    }

    /**
     * From after the first > till the first closing tag \</tag>
     */
    public static String stripBeginEnd(String value, String tag) {
        // The front is cut only when ">" comes before any "<". That is the leftover of an opening
        // tag after splitting on "<table", "<tr" or "<td". The closing tag is matched in lower
        // case, then upper case; mixed case isn't found and the rest of the text is kept. A null
        // tag cuts only the front.
        String stripped = value;
        if (stripped == null) {
            return null;
        }
        // remove begin before first >
        int indexB = stripped.indexOf("<");
        int indexE = stripped.indexOf(">");
        if (indexE >= 0 && (indexE < indexB || indexB < 0)) {
            stripped = stripped.substring(indexE + 1);
        }
        if (tag != null) {
            indexE = stripped.indexOf("</" + tag + ">");
            if (indexE < 0) {
                indexE = stripped.indexOf("</" + tag.toUpperCase(Locale.ENGLISH) + ">");
            }
            if (indexE >= 0) {
                stripped = stripped.substring(0, indexE);
            }
        }
        return stripped;
    }

    /**
     * All html stripped and HTML space replaced
     */
    public static String stripAllHtml(String value) {
        // Returns null for null input. "&nbsp;" is replaced after the trim in stripHtmlTags, so
        // ">1&nbsp;</td>" gives "1 " with a trailing space.
        String res = null;
        if (value != null) {
            res = stripBeginEnd(value, null);
            res = stripHtmlTags(res);
            // HTML space
            res = res.replace("&nbsp;", " ");
        }
        return res;
    }

    /**
     * Returns the text after the first beginStr, up to the first endStr that follows it; for
     * example, ("a(12)b", "(", ")") gives "12". A null or missing endStr keeps the rest. A null
     * string or a missing beginStr gives null.
     */
    protected String getSubstring(String string, String beginStr, String endStr) {
        String str = null;
        if (string != null) {
            int begin = string.indexOf(beginStr);
            if (begin >= 0) {
                str = string.substring(begin + beginStr.length());
                if (endStr != null) {
                    int end = str.indexOf(endStr);
                    if (end >= 0) {
                        str = str.substring(0, end);
                    }
                }
            }
        }
        return str;
    }

    /**
     * The null default makes readHtmlFromPostUrl return null without connecting.
     */
    public String getPostParams() {
        return null;
    }

    /**
     * Text from post html
     */
    public String readHtmlFromPostUrl() {
        // Posts the form body to getUrl() and joins the response lines with no separator. On any
        // exception it prints the message and returns what was read, possibly "". The finally
        // block closes the writer and the reader in separate try blocks, so a failure closing one
        // doesn't skip the other or the disconnect.
        String postParams = getPostParams();
        if (postParams == null) {
            return null;
        }
        StringBuilder stb = new StringBuilder();
        HttpURLConnection connection = null;
        OutputStreamWriter wr = null;
        BufferedReader rd = null;
        try {
            // Construct data, and open a connection to the URL
            URL url = new URL(getUrl());
            connection = (HttpURLConnection) url.openConnection();

            // Write data
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", String.valueOf(postParams.length()));
            wr = new OutputStreamWriter(connection.getOutputStream());
            wr.write(postParams);
            wr.flush();

            // Read the response
            rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = rd.readLine()) != null) {
                stb.append(line);
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        } finally {
            try {
                if (wr != null) {
                    wr.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (rd != null) {
                    rd.close();
                }
            } catch (IOException ex) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return stb.toString();
    }
}
