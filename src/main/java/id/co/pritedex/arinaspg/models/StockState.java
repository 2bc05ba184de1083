/*
 * Carries the five numbers of one checkout row through a Parcel, so they survive when the activity
 * is rebuilt. writeToParcel writes the fields as five ints in a fixed order, and CREATOR reads
 * them back in that same order. Adding or reordering a field means changing both together.
 */
package id.co.pritedex.arinaspg.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The stock figures typed into one checkout row, kept across activity recreation.
 */
public class StockState implements Parcelable {

    public int productId;
    public int stockBegin;
    public int stockIn;
    public int stockEnd;
    public int sales;

    public StockState(int productId, int stockBegin, int stockIn, int stockEnd, int sales) {
        this.productId = productId;
        this.stockBegin = stockBegin;
        this.stockIn = stockIn;
        this.stockEnd = stockEnd;
        this.sales = sales;
    }

    public static final Creator<StockState> CREATOR = new Creator<StockState>() {
        @Override
        public StockState createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, in the order writeToParcel wrote them.
            return new StockState(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public StockState[] newArray(int size) {
            return new StockState[size];
        }
    };

    @Override
    public int describeContents() {
        // Only plain ints are written and no file descriptors, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeInt(stockBegin);
        dest.writeInt(stockIn);
        dest.writeInt(stockEnd);
        dest.writeInt(sales);
    }
}
