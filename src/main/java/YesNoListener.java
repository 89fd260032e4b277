/**
 * Listener for notification of answers to a yes/no question.
 * The yes/no question is handled by YesNoForm.
 * The identifier helps to identify the question asked.
 *
 * @see YesNoForm
 */

interface YesNoListener {
	/**
	 * Called once per answer with the form's identifier; yes is true for "Ja".
	 */
	void yesNoListener(String identifier, boolean yes);
}
