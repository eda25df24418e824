/* Stand-in for the UMP SDK's data of an available form (see ConsentFormManager). */
package consent;

public class ConsentFormData {
}
