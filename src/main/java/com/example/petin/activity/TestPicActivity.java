/*
 * Lets the user pick photos from the device's gallery in two steps inside one Activity: onCreate
 * groups every MediaStore image by album, the album grid opens one album's image grid, and the
 * finish button appends the picks to Bimp.paths. Both grids swap in their own layout with
 * setContentView. The selected list lives for the whole Activity, so picks made in one album
 * survive going back and opening another. The selection limit counts paths already in Bimp.paths
 * as well as this visit's picks.
 */
package com.example.petin.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.petin.R;
import com.example.petin.bean.Bimp;
import com.example.petin.image.ImageBucket;
import com.example.petin.image.ImageItem;
import com.example.petin.utils.Mytoast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从相册选择图片：先列出手机里的相册，点开一个相册显示其中的图片，
 * 选中的图片在完成时加入 Bimp.paths，总数最多 MAX_NUM 张
 */
public class TestPicActivity extends Activity {
	/** 最多可选的图片总数 */
	public static final int MAX_NUM = 9;
	/** 缩略图的宽高上限 */
	private static final int THUMB_SIZE = 200;

	/**
	 * Albums in the order they were first met in the image cursor; filled once in onCreate and
	 * read by BucketAdapter and the album click handler.
	 */
	private List<ImageBucket> dataList;
	/**
	 * The image list of the album currently shown; ImageGridAdapter and the click handler index
	 * into it by grid position.
	 */
	private List<ImageItem> imageList;
	/** 本次在相册中选中的图片路径 */
	private List<String> selected = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both MediaStore queries run here on the main thread before any layout is set, so the
		// album grid opens already filled.
		dataList = getImagesBucketList();
		showBuckets();
	}

	/** 相册列表 */
	private void showBuckets() {
		setContentView(R.layout.activity_image_bucket);
		findViewById(R.id.image_bucket_quit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new BucketAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The ImageItem objects are shared with dataList, so their isSelected flags
				// persist when the user returns to the albums and reopens this album.
				showImages(dataList.get(position).imageList);
			}
		});
	}

	/** 一个相册里的图片 */
	private void showImages(List<ImageItem> list) {
		// Stored in a field because the adapter and the click listener below read the current
		// album through it.
		imageList = list;
		setContentView(R.layout.activity_image_grid);
		final Button bt = (Button) findViewById(R.id.bt);
		// The count shown is this visit's picks across all albums, not the Bimp.paths total.
		bt.setText(getString(R.string.finish) + "(" + selected.size() + ")");
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this button commits the picks; quitting from the album grid finishes
				// without touching Bimp.paths.
				Bimp.paths.addAll(selected);
				finish();
			}
		});
		findViewById(R.id.image_grid_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showBuckets();
					}
				});
		final ImageGridAdapter adapter = new ImageGridAdapter();
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageItem item = imageList.get(position);
				// Tapping a picked image always unpicks it; picking is allowed only while the
				// Bimp.paths total plus this visit's picks stays under MAX_NUM, e.g. 7 already
				// stored plus 2 picked gives 9, which is not under 9, so the toast shows instead.
				if (item.isSelected) {
					item.isSelected = false;
					selected.remove(item.imagePath);
				} else if (Bimp.paths.size() + selected.size() < MAX_NUM) {
					item.isSelected = true;
					selected.add(item.imagePath);
				} else {
					Mytoast.makeText(TestPicActivity.this,
							getString(R.string.only_choose_num), Toast.LENGTH_SHORT).show();
				}
				bt.setText(getString(R.string.finish) + "(" + selected.size()
						+ ")");
				// Redraws the grid so the isselected marker follows the new flag.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** 查询 MediaStore，把图片按相册分组 */
	private List<ImageBucket> getImagesBucketList() {
		ContentResolver cr = getContentResolver();
		// Maps an image id to its thumbnail file path; images with no row here later get a null
		// thumbnailPath.
		HashMap<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID,
						MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				thumbnails.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}

		// LinkedHashMap keeps albums in cursor order, and BUCKET_ID rather than the display name
		// decides which album an image joins.
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID,
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null,
				null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				String id = cur.getString(0);
				String bucketId = cur.getString(2);
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = id;
				item.imagePath = cur.getString(1);
				// The image _ID and the thumbnail IMAGE_ID are both read as strings, so the lookup
				// matches on their text.
				item.thumbnailPath = thumbnails.get(id);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		// Returns a new list copied from the map values; an empty or failed query gives an empty
		// list.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	/** 显示缩略图，没有缩略图时用原图缩小 */
	private void showThumb(ImageView iv, ImageItem item) {
		// Falls back to the full image when MediaStore has no thumbnail row for it.
		String path = item.thumbnailPath != null ? item.thumbnailPath
				: item.imagePath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Doubles the sample until both sides fit THUMB_SIZE: 1600x1200 goes 800x600, 400x300,
		// then 200x150 at sample 8. If the bounds decode fails the sizes stay negative and the
		// sample stays 1.
		int sample = 1;
		while (options.outWidth / sample > THUMB_SIZE
				|| options.outHeight / sample > THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		iv.setImageBitmap(bm);
	}

	class BucketAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the grid hands one back, inflating only on first use.
			if (convertView == null) {
				convertView = LayoutInflater.from(TestPicActivity.this).inflate(
						R.layout.item_image_bucket, parent, false);
			}
			ImageBucket bucket = dataList.get(position);
			((TextView) convertView.findViewById(R.id.name))
					.setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.count)).setText(""
					+ bucket.count);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			// An album's cover is its first image; with an empty image list the recycled view
			// keeps whatever it showed before.
			if (bucket.imageList.size() > 0) {
				showThumb(image, bucket.imageList.get(0));
			}
			return convertView;
		}
	}

	class ImageGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(TestPicActivity.this).inflate(
						R.layout.item_image_grid, parent, false);
			}
			// The thumbnail is decoded synchronously on every getView call, with no cache.
			ImageItem item = imageList.get(position);
			showThumb((ImageView) convertView.findViewById(R.id.image), item);
			// INVISIBLE rather than GONE keeps the marker's space, so the cell does not shift when
			// it is toggled.
			convertView.findViewById(R.id.isselected).setVisibility(
					item.isSelected ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
