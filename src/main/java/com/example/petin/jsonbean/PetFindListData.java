/*
 * Gson target for lost-pet lists whose entries can also be written to a Parcel and read back.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, two strings,
 * a long and a string, or the values shift.
 */
package com.example.petin.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 走失宠物列表（pet.lost.getList、pet.lost.getMyList）的Gson解析类
 */
public class PetFindListData {

	public boolean status;
	public List<Data> data;

	/**
	 * 一条寻宠信息，可放进Intent传给详情页面
	 */
	public static class Data implements Parcelable {
		public String mobileNo;	//发布人手机号
		public String description;	//描述
		public long time;	//发布时间（毫秒）
		/**
		 * Kept as raw text; turning it into a list of URLs is left to the caller.
		 */
		public String imgUrl;	//图片地址，JSON数组形式的字符串

		/**
		 * Gson and code that fills fields by hand use this no-argument constructor.
		 */
		public Data() {
		}

		/**
		 * Reads fields in exactly the order writeToParcel writes them.
		 */
		protected Data(Parcel in) {
			mobileNo = in.readString();
			description = in.readString();
			time = in.readLong();
			imgUrl = in.readString();
		}

		@Override
		public int describeContents() {
			// No special contents such as file descriptors are flagged.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mobileNo);
			dest.writeString(description);
			dest.writeLong(time);
			dest.writeString(imgUrl);
		}

		/**
		 * Parcelable requires this static field so the framework can rebuild Data objects and
		 * arrays.
		 */
		public static final Creator<Data> CREATOR = new Creator<Data>() {
			@Override
			public Data createFromParcel(Parcel in) {
				return new Data(in);
			}

			@Override
			public Data[] newArray(int size) {
				return new Data[size];
			}
		};
	}
}
