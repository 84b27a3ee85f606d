/*
 * Holds one admission rate and lets it travel between Android components as a Parcelable. A rate
 * has a description, a currency symbol and its name, a price, discount values, a symbol-position
 * flag and an id. writeToParcel and the Parcel constructor must agree on field order, and CREATOR
 * rebuilds instances through that constructor. getRateWithDiscountApplied turns the stored price
 * and a multiplier from the caller into display text.
 */
package com.daldetor.letitguide.model.attractions;

import android.os.Parcel;
import android.os.Parcelable;

public class Rate implements Parcelable {

    /**
     * %25 is the URL percent-encoding of the '%' character.
     */
    public static final String CODED_PERCENT_SYMBOL = "%25";
    public static final String DEFAULT_EURO_CURRENCY = "€";



    private String description;
    private String symbol;
    private String symbolName;
    private float admission;
    private float maxDiscountQuantity;
    private float percentDiscount;
    private boolean symbolBeforeNumber;
    private int id;

    public Rate() {
    }

    /**
     * Leaves maxDiscountQuantity at its default 0.0f; use the eight-argument form to set it.
     */
    public Rate(String description, String symbol, String symbolName, float admission, float percentDiscount, boolean symbolBeforeNumber, int id) {
        this.description = description;
        this.symbol = symbol;
        this.symbolName = symbolName;
        this.admission = admission;
        this.percentDiscount = percentDiscount;
        this.symbolBeforeNumber = symbolBeforeNumber;
        this.id = id;
    }

    public Rate(String description, String symbol, String symbolName, float admission, float maxDiscountQuantity, float percentDiscount, boolean symbolBeforeNumber, int id) {
        this.description = description;
        this.symbol = symbol;
        this.symbolName = symbolName;
        this.admission = admission;
        this.maxDiscountQuantity = maxDiscountQuantity;
        this.percentDiscount = percentDiscount;
        this.symbolBeforeNumber = symbolBeforeNumber;
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public float getAdmission() {
        return admission;
    }

    public void setAdmission(float admission) {
        this.admission = admission;
    }

    public boolean isSymbolBeforeNumber() {
        return symbolBeforeNumber;
    }

    public void setSymbolBeforeNumber(boolean symbolBeforeNumber) {
        this.symbolBeforeNumber = symbolBeforeNumber;
    }

    public float getPercentDiscount() {
        return percentDiscount;
    }

    public void setPercentDiscount(float percentDiscount) {
        this.percentDiscount = percentDiscount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    public float getMaxDiscountQuantity() {
        return maxDiscountQuantity;
    }

    public void setMaxDiscountQuantity(float maxDiscountQuantity) {
        this.maxDiscountQuantity = maxDiscountQuantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight values in a fixed order that the Parcel constructor reads back one for one; the
     * boolean goes out as a single byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.symbol);
        dest.writeString(this.symbolName);
        dest.writeFloat(this.admission);
        dest.writeFloat(this.maxDiscountQuantity);
        dest.writeFloat(this.percentDiscount);
        dest.writeByte(this.symbolBeforeNumber ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; adding or reordering a field in one place
     * without the other shifts every later value. Any nonzero byte becomes true.
     */
    protected Rate(Parcel in) {
        this.description = in.readString();
        this.symbol = in.readString();
        this.symbolName = in.readString();
        this.admission = in.readFloat();
        this.maxDiscountQuantity = in.readFloat();
        this.percentDiscount = in.readFloat();
        this.symbolBeforeNumber = in.readByte() != 0;
        this.id = in.readInt();
    }

    public static final Creator<Rate> CREATOR = new Creator<Rate>() {
        @Override
        public Rate createFromParcel(Parcel source) {
            return new Rate(source);
        }

        @Override
        public Rate[] newArray(int size) {
            return new Rate[size];
        }
    };

    /**
     * Returns the description alone when the multiplier is exactly 1. Otherwise it multiplies
     * admission by the multiplier, drops the fraction with an int cast (truncation toward zero,
     * not rounding), then appends the symbol and the caller's persons text, each after a space.
     * For example, admission 12.5 with 0.8 gives 10.0, shown as "10 € adults" when symbol is € and
     * persons is "adults"; a product of 9.99 would show as 9. The test uses exact float equality,
     * so 0.99999 takes the price branch.
     */
    public String getRateWithDiscountApplied(float totalPercentDiscount, String persons) {
        String rateToShow;
        if(totalPercentDiscount==1){
            rateToShow = getDescription();
        } else {
            float ratePrice = getAdmission() * totalPercentDiscount;
            rateToShow = (int) ratePrice + " " + getSymbol()
                    + " " + persons;
        }
        return rateToShow;
    }



}
