/*
 * Draws a stock chart on an Android canvas in one of two modes: an intraday minute chart with a
 * price line and per-minute volume bars, or a candlestick chart (entered through setRkData) with
 * MA5, MA10 and MA20 lines and one selectable lower indicator panel. onDraw splits the height into
 * a top price area, a 28-pixel label strip and a bottom indicator area, then hands off to drawFS
 * or drawRK, which call the label, path and scaling helpers below. In BIG_MODE a finger drag
 * stores point1x and point1y and sets singlefingerMoving. The next frame then uses point1x to pick
 * the candle whose values are printed and to place a vertical guide line. In other modes, taps in
 * the bottom area only fire the click listener. Indicator scaling reads per-series maxima and
 * minima from CalculateMaxOrMinDataHelper and leaves the series minimum in minkdj for
 * drawTechLine.
 */
package com.braririx.ncm.markets.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.braririx.ncm.Util.MarketUtil;

import java.util.ArrayList;

/**
 * The indicator selector type is a static field, so setting it switches the lower panel of every
 * KView instance at their next redraw. Data, touch state and area heights are per instance. The
 * STOCKVOLUME to DMI codes are the case labels of the two switches in drawRK and of getScaleOfY.
 */
public class KView extends View {
	
	/**成交量*/
	public static final int STOCKVOLUME = 0;
	/**MACD*/
	public static final int MACD = 1;
	/**KDJ*/
	public static final int KDJ = 2;
	/**RSI*/
	public static final int RSI = 3;
	/**BOLL*/
	public static final int BOLL = 4;
	/**EXPMA*/
	public static final int EXPMA = 5;
	/**WR*/
	public static final int WR = 6;
	/**BIAS*/
	public static final int BIAS = 7;
	/**CCI*/
	public static final int CCI = 8;
	/**VR*/
	public static final int VR = 9;
	/**DMI*/
	public static final int DMI = 10;

	/**线条宽度*/
	public static final int StrokeWidth = 4;
	/**默认字体大小*/
	public static final int textSize = 18;
	/** 当前底部技术指标类型 */
	public static int type = 0;
	/**默认线条颜色*/
	public static final int color = 0x1E1F20;

	/**
	 * Only BIG_MODE enables drag tracking in onTouchEvent. Any other value, null included, also
	 * makes drawMaPriceValueDynamic print the MA values at point1x instead of the newest candle's
	 * values.
	 */
	public KMode kMode;

	private static final String TAG = "KView";
	/**分时均线颜色*/
	public final String COLOR_FS_XJ_LINE = "#FFFFFF";
	/**一般默认线条颜色*/
	public final String COLOR_NORMAL_LINE = "#1E1F20";
	/**金黄色线颜色*/
	public final String COLOR_YELLOW_LINE = "#FAFAD2";
	
	/**MA5 颜色*/
	public final String COLOER_MA5 = "#EE82EE";
	/**MA10 颜色*/
	public final String COLOER_MA10 = "#F4A460";
	/**MA20 颜色*/
	public final String COLOER_MA20 = "#1E90FF";
	
	/**MACD绿*/
	public final String COLOER_MACD_GREEN = "#12AF45";
	/**MACD红*/
	public final String COLOER_MACD_RED = "#FF4800";
	
	/**Exppma白色*/
	public final String COLOER_EXPMA_WHITE = "#F8F8FF";
	/**Exppma金黄色*/
	public final String COLOER_EXPMA_YELLOW = "#FFFF00";
	
	/**MACD柱的笔*/
	private Paint macdPaint = new Paint();
	/**MA5的笔*/
	private Paint ma5Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**MA10的笔*/
	private Paint ma10Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**MA20的笔*/
	private Paint ma20Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Filled text paint used only for the fourth DMI value label; yellowLinePaint strokes the
	 * matching line.
	 */
	private Paint yellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**MA5的线的笔*/
	private Paint ma5LinePaint = new Paint();
	/**MA10的线*/
	private Paint ma10LinePaint = new Paint();
	/**MA20的线*/
	private Paint ma20LinePaint = new Paint();
	/**指示线的笔*/
	private Paint IndicatorLinePaint = new Paint();
	/**白色线的笔*/
	private Paint whiteLinePaint = new Paint();
	
	/**金黄色线的笔*/
    private Paint yellowLinePaint = new Paint();
	/**
	 * Lowest value of the series last measured by getAbslengthOfY or getAbsDMIlengthOfY.
	 * drawTechLine reads it right after getScaleOfY, so that call must come first.
	 */
	float minkdj;
	/**线路*/
	private Paint currentLinePaint = new Paint();
	/**绘制ma的path */
	private Path path8 = new Path();
	/**
	 * Indicator paths shared by drawTechLine and drawMACDTechLine. Each collects one series across
	 * the whole candle loop in drawRK and is reset after that loop, so every frame starts empty.
	 * Panels use kPath for their first series, dPath for the second and jPath for the third; only
	 * DMI uses xPath, for its fourth series.
	 */
	private Path jPath = new Path();
	private Path dPath = new Path();
	private Path kPath = new Path();
	private Path xPath = new Path();
	
	public final String DEFAULT_PRESS_COLOR = "#D9D9D9";
	public final String DEFAULT_TAB_NAV_COLOR = "#FF4800";
	/** 价格标题控件字体颜色 */
	public final String DEFAULT_PRICE_TITLE_COLOER = "#656b6e";
	/**小窗口的高度*/
	public final int SMALL_MODE_HEIGHT = 230;
	/**
	 * Pixels of vertical padding kept above and below the intraday price line; drawFS maps prices
	 * into the top height minus twice this value.
	 */
	public final double SMALL_PADDING_HEIGHT = 4;
	public final int BIG_PADDING_HEIGHT = 8;
	
	
	public final int LINE_WITHD = 1;
	
	public final int LINE_WITHD2 = 2;
	
	/**
	 * Height of the strip between the top and bottom areas, where time and date labels are drawn;
	 * onDraw subtracts it before splitting the rest 2.4 to 1.
	 */
	public final int TIME_SLOT_HEIGHT = 28;
	
	/**上下区域的高度比例*/
	public final double PROPORTION = 2.4;
	/**小窗口下，K线的个数*/
	public final int KW_NUM_OF_SMALL_MODE = 80;
	/**大窗口下，K线的个数*/
	public final int KW_NUM_OF_BING_MODE = 360;
	/**k线矩形的最终宽度*/
	public final int KW = 12;
	/**蜡烛之间的间隙*/
	public final int KP = 2;
	/**蜡烛均线的宽度*/
	public final int LINEWIDTH = 3;
	/**顶部分时K分区域的高度*/
	public double topFSRKYKZKHeigt;
	/**底部技术指标区域的高度*/
	public double bottomTechnicalIndicatorsHeigt;
	/**视图宽度*/
	public float viewWidth;
	/**视图高度*/
	public float viewHeigt;
	/**触点的x坐标*/
	public float point1x;
	/**触点的y坐标*/
	public float point1y;
	/**当前K线的类型*/
	public KType kType = KType.FS_TYPE;
	/**是否正在单指移动*/
	public boolean singlefingerMoving;
	/**分时数据集*/
	public FSData fsData = new FSData();
	/**日K周K月K等数据集*/
	public RKData rkData = new RKData();
	/**日K周K月K等集合*/
	private ArrayList<RKDataItem> rKDataItem;
	/**k线单指移动代理*/
	public KViewSinglefingerMovingDelegate delegate;
	/**
	 * When true, every touch event ends with invalidate, which is what redraws the guide line
	 * during ACTION_MOVE; ACTION_UP and ACTION_CANCEL invalidate on their own either way.
	 */
	private boolean enableTouch = false;
	/**
	 * Filled only by the overridden setOnClickListener and called from onTouchEvent for taps below
	 * the label strip.
	 */
	OnClickListener mListener;
	/**
	 * Turns a price difference into a rise or fall colour through getStyleColor, used for candle
	 * bodies, candle volume bars and intraday volume bars.
	 */
	private MarketUtil mMarketUtil;
	public KView(Context context) {
		super(context);
		// Both constructors build the MarketUtil from the context and configure the shared paints
		// before any draw can happen.
		mMarketUtil = new MarketUtil(context);
		initPaint();
	}
	
	public KView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMarketUtil = new MarketUtil(context);
		initPaint();
	}

	/**
	 * 初始化画笔
	 */
	public void initPaint() {
		// MA5, MA10, MA20 and yellow paints are fill paints with a text size and serve the value
		// labels; the paints named with LinePaint use stroke style and serve the paths.
		macdPaint.setAntiAlias(true);
		// MA5画笔
		ma5Paint.setColor(Color.parseColor(COLOER_MA5));
		ma5Paint.setStrokeWidth(LINEWIDTH);
		ma5Paint.setTextSize(textSize);
		
		// MA10画笔
		ma10Paint.setColor(Color.parseColor(COLOER_MA10));
		ma10Paint.setStrokeWidth(LINEWIDTH);
		ma10Paint.setTextSize(textSize);

		// MA20画笔
		ma20Paint.setColor(Color.parseColor(COLOER_MA20));
		ma20Paint.setStrokeWidth(3);
		ma20Paint.setTextSize(textSize);

		//MA5，10,20每日收盘价线画笔
		ma5LinePaint.setStrokeWidth(LINEWIDTH);
		ma5LinePaint.setColor(Color.parseColor(COLOER_MA5));
		ma5LinePaint.setAntiAlias(true);
		ma5LinePaint.setStyle(Paint.Style.STROKE);
		
		ma10LinePaint.setStrokeWidth(LINEWIDTH);
		ma10LinePaint.setColor(Color.parseColor(COLOER_MA10));
		ma10LinePaint.setAntiAlias(true);
		ma10LinePaint.setStyle(Paint.Style.STROKE);
		
		ma20LinePaint.setStrokeWidth(LINEWIDTH);
		ma20LinePaint.setColor(Color.parseColor(COLOER_MA20));
		ma20LinePaint.setAntiAlias(true);
		ma20LinePaint.setStyle(Paint.Style.STROKE);
		
		whiteLinePaint.setStrokeWidth(LINEWIDTH);
		whiteLinePaint.setColor(Color.parseColor(COLOER_EXPMA_WHITE));
		whiteLinePaint.setAntiAlias(true);
		whiteLinePaint.setStyle(Paint.Style.STROKE);
		
		whiteLinePaint.setStrokeWidth(LINEWIDTH);
		whiteLinePaint.setColor(Color.parseColor(COLOER_EXPMA_WHITE));
		whiteLinePaint.setAntiAlias(true);
		whiteLinePaint.setStyle(Paint.Style.STROKE);
		
		yellowLinePaint.setStrokeWidth(LINEWIDTH);
		yellowLinePaint.setColor(Color.parseColor(COLOER_EXPMA_YELLOW));
		yellowLinePaint.setAntiAlias(true);
		yellowLinePaint.setStyle(Paint.Style.STROKE);
		
		yellowPaint.setColor(Color.parseColor(COLOER_EXPMA_YELLOW));
		yellowPaint.setStrokeWidth(LINEWIDTH);
		yellowPaint.setTextSize(textSize);
		
		// 指示线画笔
		IndicatorLinePaint.setColor(Color.parseColor("#000000"));
		IndicatorLinePaint.setAntiAlias(true);
		IndicatorLinePaint.setStrokeWidth(2);
		IndicatorLinePaint.setStyle(Paint.Style.FILL);
	}

	public void setRkData(ArrayList rKDataItem) {
		// The list reference is kept as passed, not copied, so later changes to it appear at the
		// next redraw. drawRK and every lookup read it directly, so it has to be set before a
		// candle-mode draw.
		kType = KType.RZYK_TYPE;		
		this.rKDataItem = rKDataItem;
		invalidate();
	}

	public void setFSdataAndRefresh(FSData fsData) {
		// Mode and data are stored even for an empty minute list, but only a non-empty list
		// triggers invalidate, so an empty one shows only on a redraw caused elsewhere.
		kType = KType.FS_TYPE;
		this.fsData = fsData;
		if (fsData.fsArry.size() <= 0) {
			return;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Heights are recomputed every frame. The height minus the 28-pixel strip is split 2.4 to
		// 1: an 800-pixel view gives 772 / 3.4 * 2.4 ≈ 544.9 for the top area and 800 - 28 - 544.9
		// ≈ 227.1 for the bottom area.
		this.viewHeigt = getHeight();
		this.viewWidth = getWidth();
		// 分时数据的高度
		topFSRKYKZKHeigt = ((viewHeigt - TIME_SLOT_HEIGHT) / 3.4 * 2.4);
		// 分时技术指标高度
		bottomTechnicalIndicatorsHeigt = viewHeigt - 28 - topFSRKYKZKHeigt;
		// Any kType other than FS_TYPE is drawn as candles.
		if (kType == KType.FS_TYPE) {
			drawFS(canvas);
		} else {
			drawRK(canvas);
		}
	}

	/**
	 * 绘制公共绘制
	 */
	private void drawComm(Canvas canvas) {
		// 视图背景色
		Paint p = new Paint();
		// Outlines the top area and the bottom area with 1-pixel strokes; the gap between the two
		// rectangles is the label strip.
		p.setColor(Color.parseColor("#1E1F20"));
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);
		RectF r = new RectF(0, 0, viewWidth, (float) topFSRKYKZKHeigt + 1);
		canvas.drawRect(r, p);
		RectF r1 = new RectF(0, (float) topFSRKYKZKHeigt + 28, viewWidth,
				this.viewHeigt);
		canvas.drawRect(r1, p);
	}

	/**
	 * 分时
	 */
	public void drawFS(Canvas canvas) {
		drawComm(canvas);

		// Maximum volume, maximum price and minimum price over fsArry. The maximum scans start
		// from 0, and the minimum scan returns 0 for an empty list.
		float heightVol = getFSHeightOfVol();
		float heigtPrice = getFSHeigtOfPrice();
		float lowPrice = getFSLowOfPrice();
		float ratio;// 涨幅
		float rangeMaxPrice;
		float rangeMinPrice;
		// The price axis is made symmetric around the previous close, using the larger of the two
		// distances. Example: preClose 10, high 10.5 and low 9.8 give distances 0.5 and 0.2, so
		// the axis runs from 9.5 to 10.5 and ratio is 0.05, printed as 5.00% at the top.
		float absHeigtOrLow = Math.abs(fsData.preClose - heigtPrice);
		float absLow = Math.abs(fsData.preClose - lowPrice);
		if (absHeigtOrLow > absLow) { // 高价为标准
			rangeMaxPrice = fsData.preClose + absHeigtOrLow;
			rangeMinPrice = fsData.preClose - absHeigtOrLow;
			ratio = absHeigtOrLow / fsData.preClose;
			rangeMaxPrice = fsData.preClose + absHeigtOrLow;
			rangeMinPrice = fsData.preClose - absHeigtOrLow;
			ratio = absHeigtOrLow / fsData.preClose;
		} else { // 低价格为标准
			rangeMaxPrice = fsData.preClose + absLow;
			rangeMinPrice = fsData.preClose - absLow;
			ratio = absLow / fsData.preClose;
			rangeMaxPrice = fsData.preClose + absLow;
			rangeMinPrice = fsData.preClose - absLow;
			ratio = absLow / fsData.preClose;
		}

		// 顶最高价 格式化
		String rangeMaxPriceStr = String.format("%.2f", rangeMaxPrice);
		// 底最低价
		String rangeMinPriceStr = String.format("%.2f", rangeMinPrice);
		// The bottom percentage is the negated ratio, matching rangeMinPrice on the symmetric
		// axis; with ratio 0.05 it prints -5.00%.
		String rangeMaxRatioStr = String.format("%.2f%%", -ratio * 100);
		// 中间 昨收
		String closeStr = String.format("%.2f", fsData.preClose);

		drawHightestPrice(rangeMaxPriceStr, canvas);
		drawLowestPrice(rangeMinPriceStr, canvas);
		drawPreeColse(closeStr, canvas);
		drawHightestPricePercentage(String.format("%.2f%%", ratio * 100),
				canvas);
		drawLowestPricePercentage(rangeMaxRatioStr, canvas);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		DashPathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 },
				1);

		paint.setAntiAlias(true);
		paint.setPathEffect(effects);
		paint.setColor(Color.parseColor(DEFAULT_TAB_NAV_COLOR));
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);

		Path path4 = new Path();
		// The dashed line at half the top height sits exactly at the previous close, the centre of
		// the symmetric axis.
		path4.moveTo(0, (float) topFSRKYKZKHeigt / 2);
		path4.lineTo(viewWidth, (float) topFSRKYKZKHeigt / 2);
		canvas.drawPath(path4, paint);
		
		// Session labels go at the left edge, the centre and the right edge; getXPositonByTime
		// maps 11:30 and 13:00 to the same centre slot, which is why one label covers both.
		drawFSStartTime("09:30", 0, canvas);
		drawFSMiddleTime("11:30/13:00", viewWidth / 2, canvas);
		drawFSendTime("15:00", viewWidth, canvas);
		
		Paint paint18 = new Paint();
		paint18.setAntiAlias(true);
		paint18.setStrokeWidth(LINE_WITHD2);
		paint18.setStyle(Paint.Style.STROKE);
		paint18.setColor(Color.parseColor("#1E90FF"));

		Path path5 = new Path();
		// 成交量柱的宽度
		float m = (float) ((this.viewWidth - 23.900000000000002) / 240);
		for (int i = 0; i < fsData.fsArry.size(); i++) {
			FSDataItem item = fsData.fsArry.get(i);
			// Price to y over the top area minus 4 pixels of padding at each end. Example: top
			// height 544, axis 9.5 to 10.5, price 10.2 gives 0.3 * 536 + 4 = 164.8.
			float y2 = (float) ((rangeMaxPrice - item.price)
					/ (rangeMaxPrice - rangeMinPrice) * (topFSRKYKZKHeigt - 2 * SMALL_PADDING_HEIGHT) + SMALL_PADDING_HEIGHT);
			// If a mapped y is positive infinity, the whole draw stops here, so neither the volume
			// bars nor the guide line are drawn in that frame.
			if (y2 > Float.MAX_VALUE) {
				return;
			}
			
			// The path starts at the first minute and is stroked when the last minute is added.
			// With a single item only the i == 0 branch runs, so the draw after the loop is what
			// strokes it.
			if (i == 0) {
				path5.moveTo(getXPositonByTime(item.time), y2);
			} else if (i == fsData.fsArry.size() - 1) {
				path5.lineTo(getXPositonByTime(item.time), y2);
				canvas.drawPath(path5, paint18);
			} else {
				path5.lineTo(getXPositonByTime(item.time), y2);
			}
		}
		canvas.drawPath(path5, paint18);
		if (fsData.fsArry == null) {
			return;
		}
		Paint xjPaint = new Paint();
		xjPaint.setAntiAlias(true);
		xjPaint.setStyle(Paint.Style.FILL);
		// Each bar rises from the bottom edge by vol / maxVol of the bottom height. Its colour
		// compares the price with the previous minute, or with preClose for the first minute, so
		// fsArry must be in time order.
		for (int i = 0; i < fsData.fsArry.size(); i++) {
			FSDataItem item1 = null;
			if (i != 0) {
				item1 = fsData.fsArry.get(i - 1);
			}
			FSDataItem item = fsData.fsArry.get(i);
			float y = getXPositonByTime(item.time);
			float bottom = item.vol;
			float top = Math.abs(heightVol);
			drawHightestVol(MathUtil.ZXG_alloc_bigFloatPrecision_2(top), canvas);
			// Example: bottom height 227, maximum volume 5000 and vol 1000 put the bar top at
			// viewHeigt - 45.4.
			bottom = (float) (viewHeigt - bottom / top * bottomTechnicalIndicatorsHeigt);
			if (item1 == null) {
				xjPaint.setColor(mMarketUtil.getStyleColor((item.price - fsData.preClose)));
				//必须保证，从左到右画下去
			} else {
				xjPaint.setColor(mMarketUtil.getStyleColor((item.price - item1.price)));
			}
			canvas.drawRect(y, bottom, y + m, viewHeigt, xjPaint);
		}
		// While a drag is active, a vertical guide line at point1x spans the whole view height.
		if (singlefingerMoving) { 
			Paint p2 = new Paint();
			p2.setAntiAlias(true);
			p2.setColor(Color.parseColor("#000000"));
			Path pth = new Path();
			pth.moveTo(point1x, 0); 
			pth.lineTo(point1y, viewHeigt);
			canvas.drawLine(point1x, 0, point1x, viewHeigt, p2); 
		}
	}

	/**
	 * 绘制分时起始时间
	 */
	public void drawFSStartTime(String val, float x, Canvas canvas) {
		float y = 0;
		// Only the Rect's right and bottom are used to place the text: the left edge comes from y,
		// which is 0, and the baseline sits 17 pixels below the top area, inside the label strip.
		Rect mBounds = new Rect((int) x, (int) topFSRKYKZKHeigt + 2, (int) y,
				(int) topFSRKYKZKHeigt + 2 + 15);//最后一个参数文本的高度。取的15
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(StrokeWidth);
		paint.setTextSize(textSize);
		paint.setColor(Color.parseColor(DEFAULT_PRICE_TITLE_COLOER));
		// 文字
		canvas.drawText(val, mBounds.right, mBounds.bottom, paint);
	}

	/**
	 * 绘制分时中间时间
	 */
	public void drawFSMiddleTime(String val, float x, Canvas canvas) {
		// 绘制当前宽度
		float y = 50;
		// The text starts 50 pixels left of x, so the centre label begins at viewWidth / 2 - 50,
		// on the strip baseline 17 pixels below the top area.
		Rect mBounds = new Rect((int) (x - y), (int) topFSRKYKZKHeigt + 2,
				(int) (x - y), (int) topFSRKYKZKHeigt + 2 + 15);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(StrokeWidth);
		paint.setTextSize(textSize);
		paint.setColor(Color.parseColor(DEFAULT_PRICE_TITLE_COLOER));
		// 文字
		canvas.drawText(val, mBounds.right, mBounds.bottom, paint);
	}

	/**
	 * 绘制分时结束时间
	 */
	public void drawFSendTime(String val, float x, Canvas canvas) {
		// 绘制当前宽度
		float y = 50;
		// Likewise starts 50 pixels left of x; with x equal to viewWidth the end label begins at
		// viewWidth - 50.
		Rect mBounds = new Rect((int) (x - y), (int) topFSRKYKZKHeigt + 2,
				(int) (x - y), (int) topFSRKYKZKHeigt + 2 + 15);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(StrokeWidth);
		paint.setTextSize(textSize);
		paint.setColor(Color.parseColor(DEFAULT_PRICE_TITLE_COLOER));
		// 文字
		canvas.drawText(val, mBounds.right, mBounds.bottom, paint);
	}

	/**
	 * 绘制分时技术指标的最高值
	 */
	public int drawHightestVol(String val, Canvas canvas) {
		// Prints at the left edge with its baseline 18 pixels below the top of the bottom area. It
		// returns the width of the text plus one space, which callers add to place the next label
		// on the same row.
		Rect mBounds = new Rect(0, (int) (viewHeigt - bottomTechnicalIndicatorsHeigt), 0, (int) (viewHeigt- bottomTechnicalIndicatorsHeigt + 18.0D));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(StrokeWidth);
		paint.setTextSize(textSize);
		paint.setColor(Color.parseColor(DEFAULT_PRICE_TITLE_COLOER));
		canvas.drawText(val, mBounds.right, mBounds.bottom, paint);
		return (int) paint.measureText(val + " ");
	}

	/**
	 * 根据时间获取需要绘制的X坐标
	 */
	public float getXPositonByTime(int time) {

		// The width is split into 240 one-minute slots; the result is the slot index times the
		// slot width.
		float each = this.viewWidth / 240;

		// time / 100 drops the last two digits. The last two remaining digits are minutes and the
		// rest, one or two digits, is the hour: 93100 gives "931", hour 9, minute 31.
		String string = String.valueOf(time / 100);
		String minute = string.substring(string.length() - 2,
				string.length()); // 分
		String hour = "0";
		if (string.length() > 3) {
			hour = string.substring(0, 2); // 小时
		} else {
			hour = string.substring(0, 1); // 小时
		}
		int iminute = Integer.valueOf(minute); // 分
		int ihour = Integer.valueOf(hour); // 小时
		// Afternoon times are pulled back by 1 hour 30 minutes so 13:00 shares a slot with 11:30.
		// Example: 113000 gives 30 + 2 * 60 - 30 = 120, and 130000 becomes hour 12, minute -30,
		// giving -30 + 3 * 60 - 30 = 120, the centre.
		if (ihour < 13) {
		} else {
			ihour = ihour - 1;
			iminute = iminute - 30;
		}
		ihour = ihour - 9;

		// The final -30 makes 9:30 slot 0; 9:31 from the example above lands one slot in.
		return (iminute + ihour * 60 - 30) * each;
	}

	/**
	 * 根据X坐标获取对应时间的分时数据
	 */
	public FSDataItem getFSItemByX(float x) {
		// Inverse of getXPositonByTime. x becomes a slot index, which is rebuilt in the same form
		// as item.time: hour * 10000 + minute * 100. Slots up to 120 count from 9:30 and later
		// ones from 13:00.
		int hour = (int) (x / (this.viewWidth / 240));
		int hourPart;
		int minutePart;
		int carry;
		int base;
		if (hour <= 120) {
			hourPart = hour / 60 * 10000;
			minutePart = hour % 60 * 100 + 30 * 100;
			// 分钟满60进位到小时
			carry = minutePart / (60 * 100) * 10000;
			// Minutes of 60 or more carry into the hour. Example slot 45: minutePart 4500 + 3000 =
			// 7500, carry 10000, minutePart 1500, result 90000 + 10000 + 1500 = 101500. Slot 150
			// gives 30 minutes past 13:00, that is 133000.
			if (carry != 0) {
				minutePart = minutePart - carry / 10000 * (60 * 100);
			}
			base = 9 * 10000;
		} else {
			int afternoon = hour - 120;
			hourPart = afternoon / 60 * 10000;
			minutePart = afternoon % 60 * 100;
			carry = minutePart / (60 * 100) * 10000;
			if (carry != 0) {
				minutePart = minutePart - carry / 10000 * (60 * 100);
			}
			base = 13 * 10000;
		}
		int fsHour = hourPart + base + carry + minutePart;

		// An exact match is needed. Positions with no received minute, such as past the latest
		// one, give null, and onTouchEvent passes that null to the delegate.
		for (int i = 0; i < fsData.fsArry.size(); i++) {
			FSDataItem item2 = fsData.fsArry.get(i);
			if (item2.time == fsHour) {
				return item2;
			}
		}
		return null;
	}

	/**
	 * 获取分时中交易量的最大值
	 */
	public float getFSHeightOfVol() {
		// Starts at 0, so an empty list gives 0.
		float height = 0;
		for (int i = 0; i < fsData.fsArry.size(); i++) {
			FSDataItem item = fsData.fsArry.get(i);
			if (item.vol > height) {
				height = item.vol;
			}
		}
		return height;
	}

	/**
	 * 获取分时中价格的最大值
	 */
	public float getFSHeigtOfPrice() {
		float height = 0;
		for (int i = 0; i < fsData.fsArry.size(); i++) {
			FSDataItem item = fsData.fsArry.get(i);
			if (item.price > height) {
				height = item.price;
			}
		}
		return height;
	}

	/**
	 * 获取分时图中价格的最小值
	 */
	public float getFSLowOfPrice() {
		// 100000000 marks nothing seen yet. If it survives the scan, the list was empty (or every
		// price was at least that large) and 0 is returned.
		float low = 100000000;
		for (int i = 0; i < fsData.fsArry.size(); i++) {
			FSDataItem item = fsData.fsArry.get(i);
			if (item.price < low) {
				low = item.price;
			}
		}
		if (low == 100000000) {
			return 0;
		}
		return low;
	}

	/**
	 * 绘制日K 周K月K
	 */
	public void drawRK(Canvas canvas) {
		// Candle flow: frame and grid, layout, one pass from newest to oldest drawing bodies and
		// feeding the indicator panel, then panel labels, the three MA lines, the price and MA
		// labels, and finally the guide line.
		drawComm(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#D9D9D9"));
		paint.setColor(Color.RED);
		paint.setStrokeWidth(LINEWIDTH);
		Path pth = new Path();
		canvas.drawPath(pth, paint);
		dataMarkLine(canvas);
		// num is how many 14-pixel candle slots fit; getRKZKYKIndexByX reuses it. Example width
		// 1080: num 77.14, leftSpace 1080 - 77 * 12 - 76 * 2 = 4, the newest candle's left edge at
		// 1080 - 4 - 12 = 1064, and the 77th candle back at 0.
		num = (viewWidth / (KW + KP));
		float leftSpace = viewWidth - (int) num * KW - ((int) num - 1) * KP;
		// 数据的高度
		float heigt = getRKHeigtOfPrice();
		// High and low come from the whole list, not just the visible candles; heigt maps to the
		// top of the area and low to its bottom.
		float low = getRKLowOfPrice();
		drawLowestPrice(String.format("%.2f", low), canvas);
		// 交易量的高度
		float heightVol = getRKHeightOfVol();
		// K数据的振幅
		float ab = Math.abs((heigt - low));
		// 当前K的绘制位置
		float x = 0;
		// The list has to be non-null here. For an empty list only the frame, grid and price
		// labels are drawn.
		int size = rKDataItem.size();
		if (size > 0) {
			// 最后一个数据的索引
			int count = size - 1;
			// Iterates from newest to oldest so x can start at the right and step one slot (KW +
			// KP = 14 pixels) left per candle. Items beyond the left edge are still drawn, at
			// negative x.
			for (int i = count; i >= 0; i--) {
				RKDataItem itemPre = new RKDataItem();
				// For i = 0 there is no earlier item, so preClose comes from a newly constructed
				// RKDataItem.
				if (i - 1 >= 0) {
					itemPre = rKDataItem.get(i - 1);
				}
				float preClose = itemPre.close;
				RKDataItem item = rKDataItem.get(i);
				float hight = item.high;
				float low1 = item.low;
				float open = item.open;
				float close = item.close;
				float share = item.share;
				float turnover = item.turnover;

				float k = item.k;
				float d = item.d;
				float j = item.j;

				float rsi1 = item.rsi1;
				float rsi2 = item.rsi2;
				float rsi3 = item.rsi3;

				float dn = item.dn;
				float up = item.up;
				float mb = item.mb;

				float dif = item.dif;
				float dea = item.dea;
				float macd = item.macd;
				
				float ema12 = item.ema12;
				float ema50 = item.ema50;
				
				float wr1 = item.wr1;
				float wr2 = item.wr2;
				
				float bias1 = item.bias1;
				float bias2 = item.bias2;
				float bias3 = item.bias3;
				
				float cci = item.cci;
				
				float pdi = item.zDi14;
				float mdi = item.fDi14;
				float adx = item.adx;
				float adxr = item.adxr;
				
				float vr = item.vr;
				float mavr = item.mavr;
				// x每次绘制都会减少一个k绘制的位置
				if (i == count) {
					// With fewer items than slots, the newest candle moves left by (num - size +
					// 1) * 14 so the series starts near the left edge. Example width 1080, size
					// 50: 1076 - 28.14 * 14 + 2 ≈ 684, and the oldest candle lands at 684 - 49 *
					// 14 = -2.
					x = size >= num ? (viewWidth - leftSpace - KW)
							: (viewWidth - leftSpace
									- (num - size + 1) * 14 + KP);
				} else {
					x = x - KW - KP;
				}
				float y = 0;
				// The body top is the higher of open and close, at (heigt - price) / ab of the top
				// height. Example heigt 12, low 10 (ab 2), top height 480, open 11.5: y = 120.
				if (open > close) {
					y = (float) ((heigt - open) / ab * topFSRKYKZKHeigt);
				} else if (open == close) {
					y = (float) ((heigt - open) / ab * topFSRKYKZKHeigt);
				} else {
					y = (float) ((heigt - close) / ab * topFSRKYKZKHeigt);
				}
				
				// Bodies under half a pixel are drawn 1 pixel tall so candles with open equal to
				// close stay visible.
				float height = (float) Math.abs((open - close) / ab * topFSRKYKZKHeigt);
				if (height == 0 || height < 0.5) {
					height = 1;
				}
				// The newest candle gets its date only when there are more than 11 items. The
				// oldest candle and the one at index (int)(size - num) + 1 get start-date labels.
				if(i == count){
					if(i > 10){
						drawendTime(String.valueOf(item.date), x, canvas);
					}
				}else if (i == 0 || i == (int) ((size - num) + 1)) {
					drawStartTime(String.valueOf(item.date), x, canvas);
				}
				// K实体矩形
				Paint paint2 = new Paint();
				// Colour comes from close - open; when they are equal, the close is compared with
				// the previous candle's close.
				int color = mMarketUtil.getStyleColor((close - open));
				if(close == open){
					color = mMarketUtil.getStyleColor((close - preClose));
				}
				paint2.setColor(color);
				paint2.setAntiAlias(true);
				RectF r2 = new RectF(x, y, x + KW, y + height);
				// The body is 12 pixels wide. The wick drawn next runs from high to low through x
				// + KW / 2, the body centre, with the same paint.
				canvas.drawRect(r2, paint2);
				// 引线
				canvas.drawLine(x + KW / 2, (float) ((heigt - hight) / ab
						* topFSRKYKZKHeigt), x + KW / 2, (float) ((heigt - low1) / ab * topFSRKYKZKHeigt), paint2);

				// 绘制底部技术指标
				switch (type) {
				   // Each case adds this candle's point to the selected panel. STOCKVOLUME draws
				   // its bar at once; the line indicators extend the shared paths, which are
				   // stroked when i reaches 0.
				   case STOCKVOLUME:
					 drawStockVolume(canvas, heigt, heightVol, ab, x, preClose, hight, low1, open, close, share, y, KW, height, item);
					 break;
				   case MACD:
					 drawMACD(canvas, x, size, i, dif, dea, macd);
					 break;
				   case KDJ:
					 drawKDJ(canvas, x, size, i, k, d, j);
					 break;
				   case RSI:
					 drawRSI(canvas, x, size, i, rsi1, rsi2, rsi3);
				     break;
				   case BOLL:
					 drawBOLL(canvas, x, size, i, up, mb, dn);
				     break;
				   case EXPMA:
					 drawEXPMA(canvas, x, size, i, ema12,ema50);
				     break;
				   case WR:
					 drawWR(canvas, x, size, i, wr1,wr2);
					 break;
				   case BIAS:
					drawBIAS(canvas, x, size, i, bias1, bias2, bias3);
					break;
				   case CCI:
					drawCCI(canvas, x, size, i, cci);
					break;
				   case DMI:
					drawDMI(canvas, x, size, i, pdi, mdi, adx, adxr);
					break;
				   case VR:
					drawVR(canvas, x, size, i, vr, mavr);
					break; 
				   default:
					 break;
				}
			}
		
			// Clearing here keeps the points of this frame from leaking into the next frame or
			// into a different indicator.
			this.kPath.reset();
			this.dPath.reset();
			this.jPath.reset();
			this.xPath.reset();
			
			// 绘制底部技术指标的数值
			switch (type) {
			   // The second switch prints the panel title and values once, after all points are in
			   // place.
			   case STOCKVOLUME:
				 setStockVolumeMaxValue(canvas,heightVol);
				 break;
			   case MACD:
				 drawMACDValueDynamic(canvas);
				 break;
			   case KDJ:
				 drawKDJValueDynamic(canvas);
				 break;
			   case RSI:
				 drawRSIValueDynamic(canvas);
			     break;
			   case BOLL:
				 drawBOLLValueDynamic(canvas);
			     break;
			   case EXPMA:
				 drawEXPMAValueDynamic(canvas);
			     break;
			   case WR:
				 drawWRValueDynamic(canvas);
				 break;
			   case BIAS:
				drawBIASValueDynamic(canvas);
				break;
			   case CCI:
				drawCCIValueDynamic(canvas);
				break;
			   case DMI:
				drawDMIValueDynamic(canvas);
				break;
			   case VR:
				drawVRValueDynamic(canvas);
				break;
			   default:
				 break;
			}
			// 绘制线性图
			int va = 0;
			// Three passes share path8 and currentLinePaint for MA5, MA10 and MA20. Each pass
			// restarts x at the same rightmost position and uses the candle price scale, so the
			// lines overlay the bodies.
			for (int i0 = 0; i0 < 3; i0++) {
				if (i0 == 0) {
					currentLinePaint = ma5LinePaint;
					path8.reset();
				} else if (i0 == 1) {
					currentLinePaint = ma10LinePaint;
					path8.reset();
				} else if (i0 == 2) {
					currentLinePaint = ma20LinePaint;
					path8.reset();
				}
				for (int i1 = count; i1 >= 0; i1--) {
					if (i1 == count) {
						x = size >= num ? (viewWidth - leftSpace - KW)
								: viewWidth - leftSpace - (num - size + 1)
										* 14 + KP;
						// va is the centre x of the newest candle; the guide line is skipped when
						// the finger is right of it.
						va = size >= num ? (int) (x + 6)
								: (int) x + 6;
					} else {
						x = x - KW - KP;
					}
					if (rKDataItem.size() < size)
						return;
					float ma5Point = 0;
					if (i0 == 0) {
						ma5Point = Float.valueOf(rKDataItem.get(i1).getMA5Price());
					} else if (i0 == 1) {
						ma5Point = Float.valueOf(rKDataItem.get(i1).getMA10Price());
					} else if (i0 == 2) {
						ma5Point = Float.valueOf(rKDataItem.get(i1).getMA20Price());
					}
					// moveTo at the newest item, lineTo for the rest, and the stroke once the
					// oldest item is added.
					if (i1 == rKDataItem.size() - 1) {
						float y = (float) ((heigt - ma5Point) / ab * topFSRKYKZKHeigt);
						path8.moveTo(x + KW / 2, y);
					} else if (i1 == 0) {
						float y = (float) ((heigt - ma5Point) / ab * topFSRKYKZKHeigt);
						path8.lineTo(x + KW / 2, y);
						canvas.drawPath(path8, currentLinePaint);
					} else {
						float y = (float) ((heigt - ma5Point) / ab * topFSRKYKZKHeigt);
						path8.lineTo(x + KW / 2, y);
					}
				}
			}
			// Drawn after the MA lines so the price and MA labels sit on top of them.
			drawMaPriceValueDynamic(canvas, heigt);
			if (singlefingerMoving) {
				// Returning here ends onDraw early; only the guide line is left undrawn.
				if (point1x > va) {
					return;
				}
				// The guide line uses IndicatorLinePaint: black, 2 pixels, spanning the full
				// height.
				canvas.drawLine(point1x, 0, point1x, viewHeigt, IndicatorLinePaint); 
			}
		}
	}

	/**
	 * K, D and J become three lines in MA5, MA10 and MA20 colours. count is the list size, so each
	 * path starts at the newest candle. The other drawXXX dispatchers below follow the same
	 * pattern with their own series.
	 */
	private void drawKDJ(Canvas canvas, float x, int count, int i1, float k, float d, float j){
		drawTechLine(canvas, x, count, i1, k, KDJ, ma5LinePaint, kPath);
		drawTechLine(canvas, x, count, i1, d, KDJ, ma10LinePaint, dPath);
		drawTechLine(canvas, x, count, i1, j, KDJ, ma20LinePaint, jPath);
	}
	
	private void drawRSI(Canvas canvas, float x, int count, int i1, float rsi1, float rsi2, float rsi3){
		drawTechLine(canvas, x, count, i1, rsi1, RSI, ma5LinePaint, kPath);
		drawTechLine(canvas, x, count, i1, rsi2, RSI, ma10LinePaint, dPath);
		drawTechLine(canvas, x, count, i1, rsi3, RSI, ma20LinePaint, jPath);
	}
	
	private void drawBOLL(Canvas canvas, float x, int count, int i1, float up, float mb, float dn){
		drawTechLine(canvas, x, count, i1, up, BOLL, ma5LinePaint, kPath);
		drawTechLine(canvas, x, count, i1, mb, BOLL, ma10LinePaint, dPath);
		drawTechLine(canvas, x, count, i1, dn, BOLL, ma20LinePaint, jPath);
	}
	
	private void drawEXPMA(Canvas canvas, float x, int count, int i1, float ema12, float ema50){
		drawTechLine(canvas, x, count, i1, ema12, EXPMA, ma5LinePaint, kPath);
		drawTechLine(canvas, x, count, i1, ema50, EXPMA, ma10LinePaint, dPath);
	}
	
	private void drawWR(Canvas canvas, float x, int count, int i1, float wr1, float wr2){
		drawTechLine(canvas, x, count, i1, wr1, WR, ma5LinePaint, kPath);
		drawTechLine(canvas, x, count, i1, wr2, WR, ma10LinePaint, dPath);
	}
	
	private void drawBIAS(Canvas canvas, float x, int count, int i1, float bias1, float bias2, float bias3){
		drawTechLine(canvas, x, count, i1, bias1, BIAS, ma5LinePaint, kPath);
		drawTechLine(canvas, x, count, i1, bias2, BIAS, ma10LinePaint, dPath);
		drawTechLine(canvas, x, count, i1, bias3, BIAS, ma20LinePaint, jPath);
	}
	
	private void drawCCI(Canvas canvas,  float x, int count, int i1, float cci){
		drawTechLine(canvas, x, count, i1, cci, CCI, ma5LinePaint, kPath);
	}
	
	private void drawDMI(Canvas canvas, float x, int count, int i1, float pdi, float mdi, float adx, float adxr){
		drawTechLine(canvas, x, count, i1, pdi, DMI, ma5LinePaint, kPath);
		drawTechLine(canvas, x, count, i1, mdi, DMI, ma10LinePaint, dPath);
		drawTechLine(canvas, x, count, i1, adx, DMI, ma20LinePaint, jPath);
		drawTechLine(canvas, x, count, i1, adxr, DMI, yellowLinePaint, xPath);
	}
	
	private void drawVR(Canvas canvas, float x, int count, int i1, float vr, float mavr){
		drawTechLine(canvas, x, count, i1, vr, VR, ma5LinePaint, kPath);
		drawTechLine(canvas, x, count, i1, mavr, VR, ma10LinePaint, dPath);
	}
	
	/**
	 * DIF and DEA are lines around a centred zero; the macd value of each candle is drawn as a bar
	 * at once.
	 */
	private void drawMACD(Canvas canvas, float x, int count, int i1, float dif, float dea, float macd){
		drawMACDTechLine(canvas, x, count, i1, dif, MACD, ma5LinePaint, kPath);
		drawMACDTechLine(canvas, x, count, i1, dea, MACD, ma10LinePaint, dPath);
		drawMACDTechRect(canvas, x, macd, MACD);
	}

	/**
	 * Path绘制技术线——除MACD外的技术指标共用
	 */
	private void drawTechLine(Canvas canvas, float x, int count, int i1, float k, int tech, Paint mPaint, Path mPath) {
	    // Pixels per unit. With a negative series minimum, the value is shifted so the minimum
	    // sits on the bottom edge. Example: KDJ span 120 from -10 to 110 over a 240-pixel panel
	    // gives 2 pixels per unit, so K = 50 is drawn (50 + 10) * 2 = 120 pixels above the bottom.
	    float y = getScaleOfY(tech);
		float k2 = viewHeigt - k * y;
		if(minkdj < 0){
			k2 = viewHeigt + minkdj * y - k * y;
		}
		// count - 1 is the newest item, visited first, so it starts the path; index 0 is visited
		// last and strokes it.
		if (i1 == count - 1) {
			mPath.moveTo(x + KW / 2, k2);
		} else if (i1 == 0) {
			mPath.lineTo(x + KW / 2, k2);
			canvas.drawPath(mPath, mPaint);
		} else {
			mPath.lineTo(x + KW / 2, k2);
		}
	}
	
	/**
	 * Path绘制MACD——只是因为MACD底部为0而不是现实底部的值导致绘制不同
	 */
	private void drawMACDTechLine(Canvas canvas, float x, int count, int i1, float k, int tech, Paint mPaint, Path mPath) {
	   float y = getScaleOfY(tech);
	   // The zero line is the middle of the bottom area, with positive values above and negative
	   // below. Example: 240-pixel panel, span 4 gives 30 pixels per unit, so DIF = 1 sits 30
	   // pixels above the middle.
	   float k2 = (float) (viewHeigt - bottomTechnicalIndicatorsHeigt / 2 - k * y);
	   if (i1 == count - 1) {
		  mPath.moveTo(x + KW / 2, k2);
	   } else if (i1 == 0) {
		  mPath.lineTo(x + KW / 2, k2);
	      canvas.drawPath(mPath, mPaint);
       } else {
	      mPath.lineTo(x + KW / 2, k2);
       }
    }
	
	/**
	 * 绘制动态macd长形
	 */
	private void drawMACDTechRect(Canvas canvas, float x, float macd, int type) {
	   float y3 = getScaleOfY(type);
	   // Each bar runs from the zero line to the value, and each branch passes its corners so that
	   // top is above bottom. Values above 0 use COLOER_MACD_GREEN and the rest use
	   // COLOER_MACD_RED.
	   float x1 = (float) (viewHeigt - bottomTechnicalIndicatorsHeigt / 2 - macd * y3);
	   float h1 = (float) (viewHeigt - bottomTechnicalIndicatorsHeigt / 2);
	   if (macd > 0) {
		  macdPaint.setColor(Color.parseColor(COLOER_MACD_GREEN));
	      RectF r2 = new RectF(x, x1, x + KW, h1);
	      canvas.drawRect(r2, macdPaint);
		} else {
		  macdPaint.setColor(Color.parseColor(COLOER_MACD_RED));
		  RectF r2 = new RectF(x, h1, x + KW, x1);
		  canvas.drawRect(r2, macdPaint);
	    }
	}

	/**
	 * 绘制MA5 MA10 MA20 动态面板
	 */
	private void drawMaPriceValueDynamic(Canvas canvas, float height) {
		// The highest price prints at the top left, and the MA labels follow to its right, each
		// shifted by the widths returned before it.
		int y = drawHightestPrice(String.format("%.2f", height), canvas);
		float ma5Price = getMA5ItemByX(point1x);
		float ma10Price = getMA10ItemByX(point1x);
		float ma20Price = getMA20ItemByX(point1x);
		// While dragging, or outside BIG_MODE, the values come from point1x's candle. With point1x
		// at 0 that is the leftmost visible candle, index size - (int)num. In BIG_MODE without a
		// drag, the newest item's values are shown.
		if(singlefingerMoving || kMode != KMode.BIG_MODE){
			int x1 = drawMAPrice(String.format("MA5 %.2f", ma5Price), canvas, y, ma5Paint);
			int x2 = drawMAPrice(String.format("MA10 %.2f", ma10Price), canvas, y + x1, ma10Paint);
			int x3 = drawMAPrice(String.format("MA20 %.2f", ma20Price), canvas, y + x1 + x2, ma20Paint);
		}else{
			int x1 = drawMAPrice(String.format("MA5 %.2f", rKDataItem.get(rKDataItem.size() - 1).MA5Price), canvas, y, ma5Paint);
			int x2 = drawMAPrice(String.format("MA10 %.2f", rKDataItem.get(rKDataItem.size() - 1).MA10Price), canvas, y + x1, ma10Paint);
			int x3 = drawMAPrice(String.format("MA20 %.2f", rKDataItem.get(rKDataItem.size() - 1).MA20Price), canvas, y + x1 + x2, ma20Paint);
		}
	}
	
	private void drawKDJValueDynamic(Canvas canvas){
		// The index comes from point1x. The title prints at the bottom-left every frame, but the
		// values only while dragging, laid out right of the title by the returned widths. The
		// other ValueDynamic methods work the same way.
		int index = getRKZKYKIndexByX(point1x);
		float k = 0;
		float d = 0;
		float j = 0;
		
		if (rKDataItem.size() > index) {
			k = rKDataItem.get(index).k;
			d = rKDataItem.get(index).d;
			j = rKDataItem.get(index).j;
		}
		
		int y = drawHightestVol("KDJ", canvas);
		if(singlefingerMoving){
			int x1 = drawKValue(String.format("K: %.2f", k), canvas, ma5Paint, y);
			int x2 = drawKValue(String.format("D: %.2f", d), canvas, ma10Paint, y + x1);
			int x3 = drawKValue(String.format("J: %.2f", j), canvas, ma20Paint, y + x1 + x2);
		}
	}
	
	private void drawRSIValueDynamic(Canvas canvas){
		int index = getRKZKYKIndexByX(point1x);
		float rsi1 = 0;
		float rsi2 = 0;
		float rsi3 = 0;
		
		if (rKDataItem.size() > index) {
			rsi1 = rKDataItem.get(index).rsi1;
			rsi2 = rKDataItem.get(index).rsi2;
			rsi3 = rKDataItem.get(index).rsi3;
		}
		
		int y = drawHightestVol("RSI", canvas);
		if(singlefingerMoving){
			int x1 = drawKValue(String.format("RSI1: %.2f", rsi1), canvas, ma5Paint, y);
			int x2 = drawKValue(String.format("RSI2: %.2f", rsi2), canvas, ma10Paint, y + x1);
			int x3 = drawKValue(String.format("RSI3: %.2f", rsi3), canvas, ma20Paint, y + x1 + x2);
		}
	}
	
	private void drawBOLLValueDynamic(Canvas canvas){
		int index = getRKZKYKIndexByX(point1x);
		float up = 0;
		float mb = 0;
		float dn = 0;
		
		if (rKDataItem.size() > index) {
			up = rKDataItem.get(index).up;
			mb = rKDataItem.get(index).mb;
			dn = rKDataItem.get(index).dn;
		}
		
		int y = drawHightestVol("BOLL", canvas);
		if(singlefingerMoving){
			int x1 = drawKValue(String.format("UP: %.2f", up), canvas, ma5Paint, y);
			int x2 = drawKValue(String.format("MB: %.2f", mb), canvas, ma10Paint, y + x1);
			int x3 = drawKValue(String.format("DN: %.2f", dn), canvas, ma20Paint, y + x1 + x2);
		}
	}
	
	private void drawEXPMAValueDynamic(Canvas canvas){
		int index = getRKZKYKIndexByX(point1x);
		float ema12 = 0;
		float ema50 = 0;
		
		if (rKDataItem.size() > index) {
			ema12 = rKDataItem.get(index).ema12;
			ema50 = rKDataItem.get(index).ema50;
		}
		
		int y = drawHightestVol("EXPMA", canvas);
		if(singlefingerMoving){
			int x1 = drawKValue(String.format("EMA12: %.2f", ema12), canvas, ma5Paint, y);
			int x2 = drawKValue(String.format("EMA50: %.2f", ema50), canvas, ma10Paint, y + x1);
		}
	}
	
	private void drawWRValueDynamic(Canvas canvas){
		int index = getRKZKYKIndexByX(point1x);
		float wr1 = 0;
		float wr2 = 0;
		
		if (rKDataItem.size() > index) {
			wr1 = rKDataItem.get(index).wr1;
			wr2 = rKDataItem.get(index).wr2;
		}
		
		int y = drawHightestVol("WR", canvas);
		if(singlefingerMoving){
			int x1 = drawKValue(String.format("WR1: %.2f", wr1), canvas, ma5Paint, y);
			int x2 = drawKValue(String.format("WR2: %.2f", wr2), canvas, ma10Paint, y + x1);
		}
	}
	
	private void drawBIASValueDynamic(Canvas canvas){
		int index = getRKZKYKIndexByX(point1x);
		float bias1 = 0;
		float bias2 = 0;
		float bias3 = 0;
		
		if (rKDataItem.size() > index) {
			bias1 = rKDataItem.get(index).bias1;
			bias2 = rKDataItem.get(index).bias2;
			bias3 = rKDataItem.get(index).bias3;
		}
		
		int y = drawHightestVol("BIAS", canvas);
		if(singlefingerMoving){
			int x1 = drawKValue(String.format("BIAS1: %.2f", bias1), canvas, ma5Paint, y);
			int x2 = drawKValue(String.format("BIAS2: %.2f", bias2), canvas, ma10Paint, y + x1);
			int x3 = drawKValue(String.format("BIAS3: %.2f", bias3), canvas, ma20Paint, y + x1 + x2);
		}
	}
	
	private void drawCCIValueDynamic(Canvas canvas){
		int index = getRKZKYKIndexByX(point1x);
		float cci = 0;
		
		if (rKDataItem.size() > index) {
			cci = rKDataItem.get(index).cci;
		}
		
		int y = drawHightestVol("CCI", canvas);
		if(singlefingerMoving){
			int x1 = drawKValue(String.format(" %.2f", cci), canvas, ma5Paint, y);
		}
	}
	
	private void drawVRValueDynamic(Canvas canvas){
		int index = getRKZKYKIndexByX(point1x);
		float vr = 0;
		float mavr = 0;
		
		if (rKDataItem.size() > index) {
			vr = rKDataItem.get(index).vr;
			mavr = rKDataItem.get(index).mavr;
		}
		
		int y = drawHightestVol("VR", canvas);
		if(singlefingerMoving){
			int x1 = drawKValue(String.format("VR: %.2f", vr), canvas, ma5Paint, y);
			int x2 = drawKValue(String.format("MAVR: %.2f", mavr), canvas, ma10Paint, y + x1);
		}
	}
	
	private void drawDMIValueDynamic(Canvas canvas){
		int index = getRKZKYKIndexByX(point1x);
		float pdi = 0;
		float mdi = 0;
		float adx = 0;
		float adxr = 0;
		
		if (rKDataItem.size() > index) {
			pdi = rKDataItem.get(index).zDi14;
			mdi = rKDataItem.get(index).fDi14;
			adx = rKDataItem.get(index).adx;
			adxr = rKDataItem.get(index).adxr;
		}
		
		int y = drawHightestVol("DMI", canvas);
		if(singlefingerMoving){
			int x1 = drawKValue(String.format("PDI: %.2f", pdi), canvas, ma5Paint, y);
			int x2 = drawKValue(String.format("MDI: %.2f", mdi), canvas, ma10Paint, y + x1);
			int x3 = drawKValue(String.format("ADX: %.2f", adx), canvas, ma20Paint, y + x1 + x2);
			// The fourth DMI value is placed after the combined widths of the three labels before
			// it.
			int x4 = drawKValue(String.format("ADXR: %.2f", adxr), canvas, yellowPaint, y + x1 + x2 + x3);
		}
	}
	
	private void drawMACDValueDynamic(Canvas canvas){
		int index = getRKZKYKIndexByX(point1x);
		float dif = 0;
		float dea = 0;
		float macd = 0;
		
		if (rKDataItem.size() > index) {
			dif = rKDataItem.get(index).dif;
			dea = rKDataItem.get(index).dea;
			macd = rKDataItem.get(index).macd;
		}
		
		int y = drawHightestVol("MACD", canvas);
		if(singlefingerMoving){
			int x1 = drawKValue(String.format("DIF: %.2f", dif), canvas, ma5Paint, y);
			int x2 = drawKValue(String.format("DEA: %.2f", dea), canvas, ma10Paint, y + x1);
			int x3 = drawKValue(String.format("MACD: %.2f", macd), canvas, ma20Paint, y + x1 + x2);
		}
	}
	

	/**
	 * 绘制交易量
	 */
	private void drawStockVolume(Canvas canvas, float heigt, float heightVol, float ab, float x,
			float preClose, float hight, float low1, float open, float close,
			float share, float y, float width, float height, RKDataItem item) {
		Paint paint = new Paint();
		int color = mMarketUtil.getStyleColor((close - open));
		paint.setColor(close == open ? mMarketUtil.getStyleColor((close - preClose)) : color);
		paint.setAntiAlias(true);
		// Bar height is share / heightVol of the bottom height. Example: heightVol 2,000,000,
		// share 500,000, bottom 227 puts the top at viewHeigt - 56.75.
		float bottom = (float) (viewHeigt - (share / (heightVol)) * bottomTechnicalIndicatorsHeigt);
		float precent = Math.abs(share - heightVol);
		
		canvas.drawRect(new RectF(x, bottom, x + width, viewHeigt), paint);
	}

	/**
	 * 设定交易量的最大值，动态显示
	 */
	private void setStockVolumeMaxValue(Canvas canvas, float heightVol) {
		// Only called with a non-empty list, so the clamped index is valid. While dragging it
		// shows the pointed candle's volume, otherwise the maximum volume.
		int index = getRKZKYKIndexByX(point1x);
		RKDataItem item = null;
		item = rKDataItem.get(index);
		if(singlefingerMoving ){
			drawHightestVol(MathUtil.ZXG_alloc_bigFloatPrecision_2(item.share), canvas);
		}else{
			drawHightestVol(MathUtil.ZXG_alloc_bigFloatPrecision_2(heightVol), canvas);
		}
	}

	/**
	 * 提示分割线
	 */
	private void dataMarkLine(Canvas canvas) {
		// Dashed grid with 5-pixel dashes and gaps: three horizontal lines at quarter heights of
		// the top area and three vertical lines at quarter widths.
		DashPathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 },
				1);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#D9D9D9"));
		paint.setPathEffect(effects);
		// 水平分割线
		Path p7 = new Path();
		p7.setFillType(Path.FillType.EVEN_ODD);
		canvas.drawLine(0, (float) topFSRKYKZKHeigt / 4, this.viewWidth,
				(float) topFSRKYKZKHeigt / 4, paint);
		canvas.drawLine(0, (float) topFSRKYKZKHeigt / 4 * 2, this.viewWidth,
				(float) topFSRKYKZKHeigt / 4 * 2, paint);
		canvas.drawLine(0, (float) topFSRKYKZKHeigt / 4 * 3, this.viewWidth,
				(float) topFSRKYKZKHeigt / 4 * 3, paint);

		// 垂直分割线
		canvas.drawLine(viewWidth / 4, 0, viewWidth / 4,
				(float) topFSRKYKZKHeigt, paint);
		canvas.drawLine(viewWidth / 4 * 2, 0, viewWidth / 4
				* 2, (float) topFSRKYKZKHeigt, paint);
		canvas.drawLine(viewWidth / 4 * 3, 0, viewWidth / 4
				* 3, (float) topFSRKYKZKHeigt, paint);
	}

	/**
	 * 绘制当前区域K的最大值
	 */
	public int drawHightestPrice(String val, Canvas canvas) {
		// Text starts at x 2 with its baseline at y 15. The returned width plus one space is where
		// drawMaPriceValueDynamic starts the MA5 label.
		Rect mBounds = new Rect(2, 15, 60, 15);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(StrokeWidth);
		paint.setTextSize(textSize);
		canvas.drawRect(mBounds, paint);
		paint.setColor(Color.parseColor(DEFAULT_PRICE_TITLE_COLOER));
		canvas.drawText(val, mBounds.left, mBounds.top, paint);
		return (int) paint.measureText(val + " ");
	}
	
	/**
	 * 绘制MA5 MA10 MA20动态数值
	 * @param y 左侧X坐标
	 */
	public int drawMAPrice(String val, Canvas canvas, int y, Paint paint) {
		// The left edge comes from the y parameter and the baseline is 18. Unlike the other label
		// helpers, the returned width has no trailing space.
		Rect mBounds = new Rect(y, 0, 0, 18);
		canvas.drawRect(mBounds, paint);
		canvas.drawText(val, mBounds.left, mBounds.bottom, paint);
		return (int) paint.measureText("" + val);
	}

	/**
	 * 绘制X时刻技术指标的数值
	 */
	public int drawKValue(String val, Canvas canvas, Paint paint, int y) {
		// Shares the row of drawHightestVol's title: baseline 18 pixels below the top of the
		// bottom area, starting at x = y.
		Rect mBounds = new Rect(y, (int) (viewHeigt - bottomTechnicalIndicatorsHeigt), 0, (int) (viewHeigt- bottomTechnicalIndicatorsHeigt + 18.0D));
		canvas.drawRect(mBounds, paint);
		canvas.drawText(val, mBounds.left, mBounds.bottom, paint);
		return (int) paint.measureText(val + " ");
	}

	/**
	 * 绘制最大涨幅
	 */
	public void drawHightestPricePercentage(String val, Canvas canvas) {
		// 绘制当前宽度
		float y = 80;
		// Text starts at viewWidth - 80 with its baseline at y 15, level with the highest price on
		// the left.
		Rect mBounds = new Rect((int) (viewWidth - 100), 15,
				(int) (viewWidth - y), 15);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(StrokeWidth);
		paint.setTextSize(textSize);
		paint.setColor(Color.RED);
		canvas.drawRect(mBounds, paint);
		paint.setColor(Color.parseColor(DEFAULT_PRICE_TITLE_COLOER));
		// 文字
		canvas.drawText(val, mBounds.right, mBounds.top, paint);
	}

	/**
	 * 绘制昨收的价格
	 */
	public void drawPreeColse(String val, Canvas canvas) {
		// Text starts at x 2 with its baseline on the middle line of the top area, where the
		// dashed previous-close line runs.
		Rect mBounds = new Rect(2, (int) topFSRKYKZKHeigt / 2, 100,
				(int) topFSRKYKZKHeigt / 2 + 50);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(StrokeWidth);
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		canvas.drawRect(mBounds, paint);
		paint.setColor(Color.parseColor(DEFAULT_PRICE_TITLE_COLOER));
		// 文字
		canvas.drawText(val, mBounds.left, mBounds.top, paint);
	}

	/**
	 * 绘制当前区域K最小值
	 */
	public void drawLowestPrice(String val, Canvas canvas) {
		// Text starts at x 2 with its baseline on the bottom edge of the top area.
		Rect mBounds = new Rect(2, (int) topFSRKYKZKHeigt - 14, 100,
				(int) topFSRKYKZKHeigt);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(StrokeWidth);
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		canvas.drawRect(mBounds, paint);
		paint.setColor(Color.parseColor(DEFAULT_PRICE_TITLE_COLOER));
		// 文字
		canvas.drawText(val, mBounds.left, mBounds.bottom, paint);
	}

	/**
	 * 绘制最小涨幅
	 */
	public void drawLowestPricePercentage(String val, Canvas canvas) {
		// 绘制当前宽度
		float y = 80;
		// Text starts at viewWidth - 80 with its baseline on the bottom edge of the top area,
		// level with the lowest price.
		Rect mBounds = new Rect((int) (viewWidth - 100),
				(int) topFSRKYKZKHeigt - 14, (int) (viewWidth - y),
				(int) topFSRKYKZKHeigt);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(StrokeWidth);
		paint.setTextSize(textSize);
		paint.setColor(Color.parseColor(DEFAULT_PRICE_TITLE_COLOER));
		// 文字
		canvas.drawText(val, mBounds.right, mBounds.bottom, paint);
	}

	/**
	 * 绘制起始时间
	 */
	public void drawStartTime(String val, float x, Canvas canvas) {
		// 绘制当前宽度
		float y = 0;
		// Text starts at the candle's x with its baseline 18 pixels below the top area, inside the
		// label strip.
		Rect mBounds = new Rect((int) x, (int) topFSRKYKZKHeigt + 18, (int) x,
				(int) topFSRKYKZKHeigt + 18);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(StrokeWidth);
		paint.setTextSize(textSize);
		paint.setColor(Color.CYAN);
		paint.setColor(Color.parseColor(DEFAULT_PRICE_TITLE_COLOER));
		// 文字
		canvas.drawText(val, mBounds.left, mBounds.bottom, paint);
	}

	/**
	 * 绘制结束时间
	 */
	public void drawendTime(String val, float x, Canvas canvas) {
		// 绘制当前宽度
		float y = 80;
		// Text starts 80 pixels left of x so the date ends near the newest candle.
		Rect mBounds = new Rect((int) x - (int) y, (int) topFSRKYKZKHeigt + 18,
				(int) x, (int) topFSRKYKZKHeigt + 18);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(StrokeWidth);
		paint.setTextSize(textSize);
		paint.setColor(Color.parseColor(DEFAULT_PRICE_TITLE_COLOER));
		// 文字
		canvas.drawText(val, mBounds.left, mBounds.bottom, paint);
	}

	private float getRKAbsHeigtOrLow() {
		float heigt = getRKHeigtOfPrice();
		float low = getRKLowOfPrice();
		float absHeigtOrLow = Math.abs(heigt);
		float absLow = Math.abs(low);
		if (absHeigtOrLow - absLow > 0) {
			// 最高值的振幅最大
			return absHeigtOrLow;
		}
		return absLow;
	}

	/**
	 * 获取制定技术指标Y坐标的放大比例
	 */
	public float getScaleOfY(int tech){
		// MACD uses half the bottom height because its zero line is centred; every other indicator
		// uses the full height. Codes not listed, STOCKVOLUME included, give 0.
		float scaleOfY;
		float hightestPrice;
		switch (tech) {
		   case MACD:
			 // The string keys must match the ones stored in CalculateMaxOrMinDataHelper's maps;
			 // the max and min of each series are read by the same key.
			 hightestPrice = getAbslengthOfY("dif", "dea", "macd");
			 scaleOfY = (float) (bottomTechnicalIndicatorsHeigt/2 / hightestPrice);
			 break;
		   case KDJ:
			 hightestPrice = getAbslengthOfY("k", "d", "j");
			 scaleOfY = (float) (bottomTechnicalIndicatorsHeigt / hightestPrice);
			 break;
		   case RSI:
			 hightestPrice = getAbslengthOfY("rsi1", "rsi2", "rsi3");
			 scaleOfY = (float) (bottomTechnicalIndicatorsHeigt / hightestPrice);
			 break;
		   case BOLL:
			 hightestPrice = getAbslengthOfY("up", "mb", "dn");
			 scaleOfY = (float) (bottomTechnicalIndicatorsHeigt / hightestPrice);
			 break;
		   case EXPMA:
		     hightestPrice = getAbslengthOfY("EMA12", "EMA50", null);
		     scaleOfY = (float) (bottomTechnicalIndicatorsHeigt / hightestPrice);
			 break;
		   case WR:
			 hightestPrice = getAbslengthOfY("WR1", "WR2", null);
			 scaleOfY = (float) (bottomTechnicalIndicatorsHeigt / hightestPrice);
			 break;
		   case BIAS:
			 hightestPrice = getAbslengthOfY("BIAS1", "BIAS2", "BIAS3");
			 scaleOfY = (float) (bottomTechnicalIndicatorsHeigt / hightestPrice);
			 break;  
		   case CCI:
			 hightestPrice = getAbslengthOfY("CCI", null, null);
			 scaleOfY = (float) (bottomTechnicalIndicatorsHeigt / hightestPrice);
			 break; 
		   case VR:
			 hightestPrice = getAbslengthOfY("VR", "MAVR", null);
			 scaleOfY = (float) (bottomTechnicalIndicatorsHeigt / hightestPrice);
			 break;		 
		   case DMI:
			 hightestPrice = getAbsDMIlengthOfY("PDI", "MDI", "ADX", "ADXR");
			 scaleOfY = (float) (bottomTechnicalIndicatorsHeigt / hightestPrice);
			 break;
		   default:
			 return 0;
		}
		return scaleOfY;
	}

	/**
	 * 获取绘图区域的Y的总跨度值
	 */
	private float getAbslengthOfY(String strMaxX, String strMaxY, String strMiniX){
		// The first series is required and the second and third may be null. An absent series
		// contributes Float.MIN_VALUE to the maximum and Float.MAX_VALUE to the minimum.
		float maxk = CalculateMaxOrMinDataHelper.mMaxHashMap.get(strMaxX).floatValue();
		float mink = CalculateMaxOrMinDataHelper.mMinHashMap.get(strMaxX).floatValue();
		float maxd = Float.MIN_VALUE;
		float mind = Float.MAX_VALUE;
		if(strMaxY != null){
			maxd = CalculateMaxOrMinDataHelper.mMaxHashMap.get(strMaxY).floatValue();
			mind = CalculateMaxOrMinDataHelper.mMinHashMap.get(strMaxY).floatValue();
		}
		float maxj = Float.MIN_VALUE;
		float minj = Float.MAX_VALUE;
		if(strMiniX != null){
			maxj = CalculateMaxOrMinDataHelper.mMaxHashMap.get(strMiniX).floatValue();
			minj = CalculateMaxOrMinDataHelper.mMinHashMap.get(strMiniX).floatValue();
		}
		
		float max = getMaxkdj(maxk, maxd, maxj);
		float min = getMinkdj(mink, mind, minj);
		minkdj = min;

		// With a negative minimum the span runs from min to max. Otherwise it runs from 0 to max,
		// so all-positive series are drawn from a zero baseline. Example: max 110, min -10 gives
		// 120.
		if(min < 0){
			max = max - min;
		}
		
	    return max;
	}
	
	/**
	 * 获取三个值中的最大值
	 */
	private float getMaxkdj(float kMax, float dMax, float jMax){
		float kd = Math.max(kMax, dMax);
		float kdj = Math.max(kd, jMax);
		return kdj;
	}
	
	private float getAbsDMIlengthOfY(String str1, String str2, String str3, String str4){
		float PDIMax = CalculateMaxOrMinDataHelper.mMaxHashMap.get(str1).floatValue();
		float PDIMin = CalculateMaxOrMinDataHelper.mMinHashMap.get(str1).floatValue();
		float MEIMax = CalculateMaxOrMinDataHelper.mMaxHashMap.get(str2).floatValue();
		float MEIMin = CalculateMaxOrMinDataHelper.mMinHashMap.get(str2).floatValue();
		float ADXmax = CalculateMaxOrMinDataHelper.mMaxHashMap.get(str3).floatValue();
		float ADXMin = CalculateMaxOrMinDataHelper.mMinHashMap.get(str3).floatValue();
		float ADXRMax = CalculateMaxOrMinDataHelper.mMaxHashMap.get(str4).floatValue();
		float ADXRMin = CalculateMaxOrMinDataHelper.mMinHashMap.get(str4).floatValue();
		// DMI has four series, so the three-value helpers are extended by one more max and min.
		float max = Math.max(getMaxkdj(PDIMax, MEIMax, ADXmax), ADXRMax);
		float min = Math.min(getMinkdj(PDIMin, MEIMin, ADXMin), ADXRMin);
		minkdj = min;
			
		if(min < 0){
			max = max - min;
		}
		
	    return max;
	}

	/**
	 * 获取三个值中的最小值
	 */
	private float getMinkdj(float kMin, float dMin, float jMin){
		float kd = Math.min(kMin, dMin);
		float kdj = Math.min(kd, jMin);
		return kdj;
	}
	
	
	/**
	 * 获取日K周K月K中价格的最大值
	 */
	private float getRKHeigtOfPrice() {
		float height = 0;
		for (int i = 0; i < rKDataItem.size(); i++) {
			RKDataItem item = rKDataItem.get(i);
			if (item.high > height) {
				height = item.high;
			}
		}
		return height;
	}

	/**
	 * 获取日K周K月K中价格的最小值
	 */
	private float getRKLowOfPrice() {
		float height = 100000000;
		for (int i = 0; i < rKDataItem.size(); i++) {
			RKDataItem item = rKDataItem.get(i);
			if (item.low < height) {
				height = item.low;
			}
		}
		if (height == 100000000) {
			return 0;
		}
		return height;
	}

	/**
	 * 获取日K周K月K中交易量的最大值
	 */
	private float getRKHeightOfVol() {
		float height = 0;
		for (int i = 0; i < rKDataItem.size(); i++) {
			RKDataItem item = rKDataItem.get(i);
			if (item.share > height) {
				height = item.share;
			}
		}
		return height;
	}

	/**
	 * 根据手势坐标获取对应X值的rKDataItem
	 */
	private RKDataItem getRKZKYKItemByX(float x) {
		// Null only for an empty list, where getRKZKYKIndexByX returns -1; for any other list the
		// index is already clamped into range.
		int index = getRKZKYKIndexByX(x);
		if (index < rKDataItem.size() && index >= 0) {
			return rKDataItem.get(index);
		} else {
			return null;
		}
	}
	
	private float getMA5ItemByX(float x){
		int index = getRKZKYKIndexByX(x);
		float ma5 = 0;
		if(rKDataItem.size() > index){
			// Value at the clamped index of point x, read the same way as in the MA line pass of
			// drawRK.
			ma5 = Float.valueOf(rKDataItem.get(index).getMA5Price());
		}
		return ma5;
	}
	
	private float getMA10ItemByX(float x){
		int index = getRKZKYKIndexByX(x);
		float ma10 = 0;
		if(rKDataItem.size() > index){
			ma10 = Float.valueOf(rKDataItem.get(index).getMA10Price());
		}
		return ma10;
	}
	
	private float getMA20ItemByX(float x){
		int index = getRKZKYKIndexByX(x);
		float ma20 = 0;
		if(rKDataItem.size() > index){
			ma20 = Float.valueOf(rKDataItem.get(index).getMA20Price());
		}
		return ma20;
	}

	/**
	 * 获取日K周K月K中X位置所在的索引
	 */
	private int getRKZKYKIndexByX(float point1x) {
		// When the list is longer than the slot count, x counts from the leftmost visible candle.
		// Example: size 200, num 77, x 700 gives 123 + 700 / 14 = 173. The result is clamped to
		// [0, size - 1], which gives -1 for an empty list.
		int index;
		if (rKDataItem.size() > (int) num) {
			index = (rKDataItem.size() - (int) num)
					+ ((int) point1x / (KW + KP));
		} else {
			index = ((int) point1x / (KW + KP));
		}
		if (index >= rKDataItem.size()) {
			index = rKDataItem.size() - 1;
		} else if (index < 0) {
			index = 0;
		}
		return index;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are in view-local pixels and are cut to int for the bounds checks.
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// Outside BIG_MODE there is no drag tracking. Touches in the top area go to View, and a
		// release below the label strip fires the listener.
		if(kMode != KMode.BIG_MODE){
			if(y < (float) topFSRKYKZKHeigt + 1){
				return super.onTouchEvent(event);
			}
			// x + getLeft() < getRight() holds when x is inside the view's width, and the same
			// holds for y and the height; y must also be below the strip.
			if(x + this.getLeft() < this.getRight()
					&& y + this.getTop() < this.getBottom()
					&& y > (float) topFSRKYKZKHeigt + 28){
				if(event.getAction() == MotionEvent.ACTION_UP){
					mListener.onClick(this);
				}
			}else{
				return super.onTouchEvent(event);
			}
			return true;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Each move stores the finger position and marks the drag. The redraw happens only
			// through the enableTouch check at the end.
			this.point1x = event.getX();
			this.point1y = event.getY();
			singlefingerMoving = true;
			if (delegate != null) {
				// The delegate gets the item under the finger: the minute by exact time in
				// intraday mode, or the candle by slot index otherwise.
				if (kType == KType.FS_TYPE) {
					FSDataItem item = getFSItemByX(point1x);
					delegate.movingFS(item);
				} else {
					float close = 0;
					int n = getRKZKYKIndexByX(point1x);
					// preClose is written into the list item itself, so it stays set after the
					// gesture. It is 0 when n is 0.
					if (n > 0 && n - 1 < rKDataItem.size()) {
						close = rKDataItem.get(n - 1).close;
					}
					RKDataItem item = getRKZKYKItemByX(point1x);
					if (item != null) {
						item.preClose = close;
					}
					delegate.movingRKZKYK(item);
				}
			}

			break;
		}
		case MotionEvent.ACTION_UP: {
			// Release clears the drag state and always redraws so the guide line disappears, then
			// fires the listener for releases below the strip.
			singlefingerMoving = false;
			this.point1x = 0;
			this.point1y = 0;
			this.invalidate();
			if (delegate != null) {
				delegate.touchesEnded();
			}
			if(x + this.getLeft() < this.getRight()
					&& y + this.getTop() < this.getBottom()
					&& y > (float) topFSRKYKZKHeigt + 28){
				mListener.onClick(this);
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			// Cancel clears the drag state like release, but fires no click.
			singlefingerMoving = false;
			this.point1x = 0;
			this.point1y = 0;
			event.getX();
			this.invalidate();
			if (delegate != null) {
				delegate.touchesCancelled();
			}
		}
		}
		// During a drag this is the only redraw, so the guide line follows the finger only when
		// enableTouch is set.
		if(this.enableTouch){
			this.invalidate();
		}
		return true;
	}

	/**
	 * Set by drawRK every frame. Until the first candle frame it is 0, and getRKZKYKIndexByX then
	 * turns any x into size + x / 14, which the clamp moves to the newest item.
	 */
	float num = 0;
	public void enableTouch(boolean enableTouch) {
		this.enableTouch = enableTouch;
	}
	
	/**
	 * 设置点击事件
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		// The listener is stored without passing it to View, so it is called only from
		// onTouchEvent's bottom-area checks.
		this.mListener = l;
	}
}
