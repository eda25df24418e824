/*
 * Fetches one JSON object with buy and sell quotes for the US dollar and returns them as the
 * single pair USD/CRC. The constructor registers no database listener and sets no date pattern.
 * The time stamp comes from the device clock.
 */
package com.lanrevo.android.currencytable.source.json;

import com.lanrevo.android.currencytable.R;
import com.lanrevo.android.currencytable.source.RateElement;
import com.lanrevo.android.currencytable.source.UrlContent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Central Bank of Costa Rica - Only one currency USD/CRC
 */

public class SourceCRCold extends SourceJson {

    public SourceCRCold() {
        sourceKey = "crc";
        this.fullNameId = R.string.source_crc_full;
        this.flagId = R.drawable.flag_crc;
        this.continentId = R.string.continent_america;
        homeCurrency = "CRC";

        this.origName = "Banco Central de Costa Rica";
        hasBuySell = true;
        defaultFromto = "USD/" + homeCurrency;
        url = "https://gee.bccr.fi.cr/indicadoreseconomicos/Cuadros/frmVerCatCuadro.aspx?idioma=1&CodCuadro=%20400";
        this.link = "https://www.bccr.fi.cr/";

        currencies = "USD";
    }

    /*
TipoCambioVenta
TipoCambioCompra
*/

    @Override
    public Map<String, RateElement> getElementsMap() {
        Map<String, RateElement> rateElements = new HashMap<String, RateElement>();


        String content = UrlContent.getInstance().readContent(url);
        // A failed download returns an empty map and leaves datetime unchanged.
        if (content == null)
            return rateElements;

        try {
            JSONObject json = new JSONObject(content);
            // Compra is the buy quote and Venta the sell quote. A missing field becomes an empty
            // string through optString.
            RateElement rateElement = new RateElement("USD", "1", json.optString("TipoCambioCompra"), json.optString("TipoCambioVenta"));
            // defaultFromto is "USD/CRC", so this is the only key the map can hold.
            rateElements.put(defaultFromto, rateElement);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This line is reached even after a parse failure, so datetime is refreshed although the
        // map may be empty.
        datetime = sdfOut.format(new Date());

        return rateElements;
    }
}
