/*
 * A final RateSource subclass with an empty body, adding no behaviour.
 */
package rates.source;

public final class KazakhstanRateSource extends RateSource {

}
