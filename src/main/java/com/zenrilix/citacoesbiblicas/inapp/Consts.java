/*
 * Holds enums for the store's response codes and purchase states. Each has an int lookup that
 * returns the constant at that ordinal, so declaration order is the number mapping and must not
 * change.
 */
package com.zenrilix.citacoesbiblicas.inapp;

/**
 * The store's answers, with lookups from the numbers the store sends.
 */
public class Consts {

	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		/**
		 * A number the store does not know is an error.
		 */
		public static ResponseCode valueOf(int index) {
			// Looks up by ordinal: 0 gives RESULT_OK, 6 gives RESULT_ERROR, and 7 or -1 also fall
			// back to RESULT_ERROR.
			ResponseCode[] values = ResponseCode.values();
			if (index < 0 || index >= values.length) {
				return RESULT_ERROR;
			}
			return values[index];
		}
	}

	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED;

		/**
		 * A number the store does not know counts as canceled.
		 */
		public static PurchaseState valueOf(int index) {
			// 0 gives PURCHASED and 2 gives REFUNDED; 3 or any negative number falls back to
			// CANCELED.
			PurchaseState[] values = PurchaseState.values();
			if (index < 0 || index >= values.length) {
				return CANCELED;
			}
			return values[index];
		}
	}
}
