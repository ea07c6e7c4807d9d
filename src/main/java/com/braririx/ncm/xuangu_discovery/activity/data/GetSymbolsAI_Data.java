/*
 * Holds one stock row for the list adapter, with every value, prices included, kept as a String.
 * Getters and setters pass values through unchecked, so a field stays null until it is set.
 */
package com.braririx.ncm.xuangu_discovery.activity.data;

public class GetSymbolsAI_Data {
	
		private String date; 
		private String symbol; 
		private String stockName; 
		/**
		 * The adapter shows this as the current price and parses it to a double.
		 */
		private String nominal;
		private String sellPrice; 
		private String buyPrice; 
		private String prvClose; 
   		/**
   		 * The adapter reads this as a fraction and shows it multiplied by 100 as a percent.
   		 */
   		private String earning; 

		public String getBuyPrice() {
			return buyPrice;
		}



		public void setBuyPrice(String buyPrice) {
			this.buyPrice = buyPrice;
		}



		public String getDate() {
			return date;
		}



		public void setDate(String date) {
			this.date = date;
		}



		public String getSymbol() {
			return symbol;
		}



		public void setSymbol(String symbol) {
			this.symbol = symbol;
		}



		public String getStockName() {
			return stockName;
		}



		public void setStockName(String stockName) {
			this.stockName = stockName;
		}



		public String getNominal() {
			return nominal;
		}



		public void setNominal(String nominal) {
			this.nominal = nominal;
		}



		public String getSellPrice() {
			return sellPrice;
		}



		public void setSellPrice(String sellPrice) {
			this.sellPrice = sellPrice;
		}



		public String getPrvClose() {
			return prvClose;
		}



		public void setPrvClose(String prvClose) {
			this.prvClose = prvClose;
		}



		public String getEarning() {
			return earning;
		}



		public void setEarning(String earning) {
			this.earning = earning;
		}



	
}
