/*
 * Checks RateElement.divideRate, which divides a rate by its unit and gives plain decimals.
 */
package app.currencytable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RateElementTest {

	@Test
	public void divideRateGivesTheRateOfOneUnit() {
		assertEquals("0.125", RateElement.divideRate("12.5", "100"));
		// A comma decimal is read as a point, and trailing zeros are dropped: 25.00 / 10 gives
		// "2.5".
		assertEquals("2.5", RateElement.divideRate("25,00", "10"));
		assertEquals("150", RateElement.divideRate("1500", "10"));
	}

	@Test
	public void divideRateKeepsWhatNeedsNoDivision() {
		assertEquals("1.08", RateElement.divideRate("1.08", "1"));
		// Percent text comes back as given, while "-" and "N/A" give null.
		assertEquals("+0.5%", RateElement.divideRate("+0.5%", "100"));
		assertNull(RateElement.divideRate("-", "1"));
		assertNull(RateElement.divideRate("N/A", "100"));
	}

	@Test
	public void divideRateGivesEmptyTextForWhatIsNoNumber() {
		// Unlike "N/A", other text and a zero unit give "" rather than null.
		assertEquals("", RateElement.divideRate("abc", "100"));
		assertEquals("", RateElement.divideRate("1.5", "0"));
	}
}
