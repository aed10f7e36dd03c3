/*
 * Plain holder for one goods item: an image resource id plus text fields for price, yueshou,
 * goodsname and jiage. jiage has no getter or setter, so it is reached only through its public
 * field.
 */
package com.example.petin.bean;

public class GoodsInfo {
	public int img;
	public String price;
	public String yueshou;
	public String goodsname;
	public String jiage;
	
	/**
	 * Short form that sets only img and goodsname, so price, yueshou and jiage stay null.
	 */
	public GoodsInfo(int img, String name) {
		super();
		this.img = img;
		this.goodsname = name;
	}

	public GoodsInfo(int img, String price, String yueshou, String goodsname,
			String jiage) {
		super();
		this.img = img;
		this.price = price;
		this.yueshou = yueshou;
		this.goodsname = goodsname;
		this.jiage = jiage;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getYueshou() {
		return yueshou;
	}

	public void setYueshou(String yueshou) {
		this.yueshou = yueshou;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}


}
