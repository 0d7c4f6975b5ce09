/*
 * Stores invitation templates in a local SQLite database of five tables: templates, their pages,
 * groups of stickers on a page, and text and image stickers placed either inside a group or
 * straight on a page. The insert methods return new row ids that callers pass down the chain:
 * template id into pages, page id into groups, and group id, or -1, into stickers. The read
 * methods walk the same chain from template to pages to groups and stickers. Every reader maps
 * cursor columns by position, so the CREATE TABLE column order is what ties writing and reading
 * together. Each public method opens the database and closes it again before returning.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import model.ElementGroup;
import model.ImageElement;
import model.LayoutTemplate;
import model.StickerData;
import model.TemplateInfo;

/**
 * Extends SQLiteOpenHelper, so the platform runs onCreate when it first opens a database file that
 * does not exist, and the same helper serves both getWritableDatabase and getReadableDatabase.
 */
public class InvitationDatabase extends SQLiteOpenHelper {

  private Context context;
  /**
   * Static, so every instance shares it. getInstance writes the full file path from the app's
   * database directory here, and the constructor hands whatever value it holds to SQLiteOpenHelper
   * as the database name.
   */
  private static String databasePath = "";
  /**
   * Kept in the database file; raising it makes SQLiteOpenHelper call onUpgrade on the next open.
   */
  private final static int DATABASE_VERSION = 1;
  private final static String DB_NAME = "VIDEO_INVITATION_DB";

  /**
   * Table names. Child rows point to their parents through TEMPLATE_ID, PAGE_ID and GROUP_ID
   * columns that hold the parent's row id.
   */
  private static final String TABLE_TEMPLATE = "TEMPLATES";
  private static final String TABLE_PAGES = "PAGES";
  private static final String TABLE_GROUP_STICKER_INFO = "GROUP_STICKER_INFO";
  private static final String TABLE_STICKER_TEXT_INFO = "STICKER_TEXT_INFO";
  private static final String TABLE_STICKER_IMAGE_INFO = "STICKER_IMAGE_INFO";

  // TEMPLATE DETAILS
  private static final String TEMPLATE_CATEGORY = "TEMPLATE_CATEGORY";
  private static final String RATIO = "RATIO";
  private static final String PAGE_SIZE = "PAGE_SIZE";
  private static final String MUSIC = "MUSIC";

  // PAGE DETAILS
  private static final String TEMPLATE_ID = "TEMPLATE_ID";
  private static final String THUMB_NAME = "THUMB_NAME";
  private static final String PAGE_ANIMATION = "PAGE_ANIMATION";
  private static final String WIDTH = "WIDTH";
  private static final String HEIGHT = "HEIGHT";
  private static final String BG_TYPE = "BG_TYPE";
  private static final String BG_PATH = "BG_PATH";
  private static final String BG_COLOR = "BG_COLOR";
  private static final String BG_GRADIENT = "BG_GRADIENT";
  private static final String USER_IMAGE_PATH = "USER_IMAGE_PATH";
  private static final String BLUR_VALUE = "BLUR_VALUE";
  private static final String OVERLAY_NAME = "OVERLAY_NAME";
  private static final String OVERLAY_VALUE = "OVERLAY_VALUE";

  // GROUP DETAILS
  private static final String PAGE_ID = "PAGE_ID";
  private static final String X = "X";
  private static final String Y = "Y";
  /**
   * The Java names are shortened, but the columns are created as ANIMATION_NAME and
   * ANIMATION_DELAY_TIME in the group table and in both sticker tables.
   */
  private static final String ANIM_NAME = "ANIMATION_NAME";
  private static final String ANIM_DELAY_TIME = "ANIMATION_DELAY_TIME";
  /**
   * Holds the order value of a group or sticker as text. It is only stored and returned; no query
   * in this class sorts by it.
   */
  private static final String ORDER1 = "ORDER1";

  /**
   * Five generic text columns shared by pages, groups and both sticker tables. Each insert copies
   * getField1 to getField5 into them, and each reader hands them back unchanged as strings.
   */
  private static final String FIELD_1 = "FIELD_1";
  private static final String FIELD_2 = "FIELD_2";
  private static final String FIELD_3 = "FIELD_3";
  private static final String FIELD_4 = "FIELD_4";
  private static final String FIELD_5 = "FIELD_5";

  // STICKER DETAILS
  private static final String GROUP_ID = "GROUP_ID";
  /**
   * Primary key of the image sticker table; the text sticker table uses TEXT_ID in the same
   * position.
   */
  private static final String STICKER_ID = "STICKER_ID";
  private static final String STICKER_TYPE = "STICKER_TYPE";
  private static final String STICKER_PATH = "STICKER_PATH";
  private static final String STICKER_HUE = "STICKER_HUE";
  private static final String STICKER_OPACITY = "STICKER_OPACITY";
  private static final String FLIP = "FLIP";
  private static final String SCALE = "SCALE";
  private static final String ROTATION = "ROTATION";
  private static final String GIF_DETAILS = "GIF_DETAILS";
  private static final String USER_IMAGE_DETAILS = "USER_IMAGE_DETAILS";
  private static final String STICKER_COLOR = "STICKER_COLOR";


  // TEXT DETAILS
  private static final String TEXT_ID = "TEXT_ID";
  private static final String TEXT_COLOR = "TEXT_COLOR";
  private static final String TEXT_TEXTURE = "TEXT_TEXTURE";
  private static final String FONT_NAME = "FONT_NAME";
  private static final String TEXT_OPACITY = "TEXT_OPACITY";
  private static final String SHADOW_COLOR = "SHADOW_COLOR";
  private static final String SHADOW_VALUE = "SHADOW_VALUE";
  private static final String TEXT_BG_COLOR = "TEXT_BG_COLOR";
  private static final String TEXT_BG_TEXTURE = "TEXT_BG_TEXTURE";
  private static final String TEXT_BG_OPACITY = "TEXT_BG_OPACITY";
  private static final String TEXT_GRAVITY = "TEXT_GRAVITY";
  private static final String TEXT_STYLE = "TEXT_STYLE";
  private static final String TEXT = "TEXT";

  /**
   * Resolves the file path with Context.getDatabasePath and stores it before constructing, because
   * the constructor passes the static databasePath into its super call. Each call returns a new
   * helper; none is cached.
   */
  public static InvitationDatabase getInstance( Context context ) {
    databasePath = context.getDatabasePath( DB_NAME ).getPath();
    return new InvitationDatabase( context );
  }

  /**
   * Opens at the path that getInstance stored most recently. Calling this constructor directly,
   * before any getInstance call, uses whatever databasePath holds at that moment.
   */
  public InvitationDatabase( Context context ) {
    super( context, databasePath, null, DATABASE_VERSION );
    this.context = context;
  }

  @Override
  public void onCreate( SQLiteDatabase db ) {
    // Runs only when the database file is missing at open time, so the five tables are built once
    // per file.
    createTables( db );
  }

  /**
   * Runs when the stored version is lower than DATABASE_VERSION. With an empty body, existing
   * tables and rows are left as they are.
   */
  @Override
  public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
  }

  /**
   * Each table has an INTEGER PRIMARY KEY, which SQLite fills with the next rowid when an insert
   * leaves it out; every other column, ids and numbers included, is declared TEXT. Each column's
   * position here is the index that the readers pass to cursor.getX(n), so adding or moving a
   * column means updating every matching read. The result is always true; execSQL failures surface
   * as exceptions.
   */
  private boolean createTables( SQLiteDatabase dbase ) {

    // THUMB_NAME_1 and VIDEO_NAME are written as literals with no constants. insertTemplate uses
    // the same literals, and the readers find them at positions 5 and 6.
    dbase.execSQL( "CREATE TABLE " + TABLE_TEMPLATE + "("
      + TEMPLATE_ID + " INTEGER PRIMARY KEY,"
      + TEMPLATE_CATEGORY + " TEXT,"
      + RATIO + " TEXT,"
      + PAGE_SIZE + " TEXT,"
      + MUSIC + " TEXT,"
      + "THUMB_NAME_1" + " TEXT,"
      + "VIDEO_NAME" + " TEXT"
      + ")" );

    // TEMPLATE_ID is TEXT in this table, so the int stored by insertPage is kept as decimal text.
    // That is why getPagesByTemplate compares it with a quoted value such as '12'.
    dbase.execSQL( "CREATE TABLE " + TABLE_PAGES + "("
      + PAGE_ID + " INTEGER PRIMARY KEY,"
      + TEMPLATE_ID + " TEXT,"
      + THUMB_NAME + " TEXT,"
      + PAGE_ANIMATION + " TEXT,"
      + WIDTH + " TEXT,"
      + HEIGHT + " TEXT,"
      + BG_TYPE + " TEXT,"
      + BG_PATH + " TEXT,"
      + BG_COLOR + " TEXT,"
      + BG_GRADIENT + " TEXT,"
      + USER_IMAGE_PATH + " TEXT,"
      + BLUR_VALUE + " TEXT,"
      + OVERLAY_NAME + " TEXT,"
      + OVERLAY_VALUE + " TEXT,"
      + FIELD_1 + " TEXT,"
      + FIELD_2 + " TEXT,"
      + FIELD_3 + " TEXT,"
      + FIELD_4 + " TEXT,"
      + FIELD_5 + " TEXT"
      + ")" );

    // Ties each group to a page and a template. Position and size occupy columns 3 to 6 and ORDER1
    // is column 9, matching the indices in getGroupStickers.
    dbase.execSQL( "CREATE TABLE " + TABLE_GROUP_STICKER_INFO + "("
      + GROUP_ID + " INTEGER PRIMARY KEY,"
      + PAGE_ID + " TEXT,"
      + TEMPLATE_ID + " TEXT,"
      + X + " TEXT,"
      + Y + " TEXT,"
      + WIDTH + " TEXT,"
      + HEIGHT + " TEXT,"
      + ANIM_NAME + " TEXT,"
      + ANIM_DELAY_TIME + " TEXT,"
      + ORDER1 + " TEXT,"
      + FIELD_1 + " TEXT,"
      + FIELD_2 + " TEXT,"
      + FIELD_3 + " TEXT,"
      + FIELD_4 + " TEXT,"
      + FIELD_5 + " TEXT"
      + ")" );

    // Holds 32 columns, 0 to 31, read in this order by getPageTexts and getStickerTextsByGroup.
    // GROUP_ID sits at 3 and holds either a group's id or -1; FLIP sits at 23.
    dbase.execSQL( "CREATE TABLE " + TABLE_STICKER_TEXT_INFO + "("
      + TEXT_ID + " INTEGER PRIMARY KEY,"
      + PAGE_ID + " TEXT,"
      + TEMPLATE_ID + " TEXT,"
      + GROUP_ID + " TEXT,"
      + ANIM_NAME + " TEXT,"
      + ANIM_DELAY_TIME + " TEXT,"
      + STICKER_TYPE + " TEXT,"
      + TEXT + " TEXT,"
      + X + " TEXT,"
      + Y + " TEXT,"
      + WIDTH + " TEXT,"
      + HEIGHT + " TEXT,"
      + FONT_NAME + " TEXT,"
      + TEXT_COLOR + " TEXT,"
      + TEXT_TEXTURE + " TEXT,"
      + TEXT_OPACITY + " TEXT,"
      + SHADOW_COLOR + " TEXT,"
      + SHADOW_VALUE + " TEXT,"
      + TEXT_BG_COLOR + " TEXT,"
      + TEXT_BG_TEXTURE + " TEXT,"
      + TEXT_BG_OPACITY + " TEXT,"
      + TEXT_GRAVITY + " TEXT,"
      + TEXT_STYLE + " TEXT,"
      + FLIP + " TEXT,"
      + SCALE + " TEXT,"
      + ROTATION + " TEXT,"
      + ORDER1 + " TEXT,"
      + FIELD_1 + " TEXT,"
      + FIELD_2 + " TEXT,"
      + FIELD_3 + " TEXT,"
      + FIELD_4 + " TEXT,"
      + FIELD_5 + " TEXT"
      + ")" );

    // Holds 26 columns, 0 to 25. Unlike the text table, ORDER1 comes after GIF_DETAILS and
    // USER_IMAGE_DETAILS at column 20, and FLIP sits at 15.
    dbase.execSQL( "CREATE TABLE " + TABLE_STICKER_IMAGE_INFO + "("
      + STICKER_ID + " INTEGER PRIMARY KEY,"
      + PAGE_ID + " TEXT,"
      + TEMPLATE_ID + " TEXT,"
      + GROUP_ID + " TEXT,"
      + ANIM_NAME + " TEXT,"
      + ANIM_DELAY_TIME + " TEXT,"
      + STICKER_TYPE + " TEXT,"
      + STICKER_PATH + " TEXT,"
      + X + " TEXT,"
      + Y + " TEXT,"
      + WIDTH + " TEXT,"
      + HEIGHT + " TEXT,"
      + STICKER_COLOR + " TEXT,"
      + STICKER_HUE + " TEXT,"
      + STICKER_OPACITY + " TEXT,"
      + FLIP + " TEXT,"
      + SCALE + " TEXT,"
      + ROTATION + " TEXT,"
      + GIF_DETAILS + " TEXT,"
      + USER_IMAGE_DETAILS + " TEXT,"
      + ORDER1 + " TEXT,"
      + FIELD_1 + " TEXT,"
      + FIELD_2 + " TEXT,"
      + FIELD_3 + " TEXT,"
      + FIELD_4 + " TEXT,"
      + FIELD_5 + " TEXT"
      + ")" );

    return true;
  }

  // ******************************************************* Insert Data *******************************************************

  public long insertTemplate( TemplateInfo template ) {
    // TEMPLATE_ID is left out so SQLite assigns the next rowid. The id returned here is what
    // callers store as TEMPLATE_ID in pages, groups and stickers. Closing the connection before
    // returning means every call opens it again.
    SQLiteDatabase db = getWritableDatabase();
    ContentValues contentValues = new ContentValues();

    contentValues.put( TEMPLATE_CATEGORY, template.getTemplateCategory() );
    contentValues.put( RATIO, template.getRatio() );
    contentValues.put( PAGE_SIZE, template.getPageSize() );
    contentValues.put( MUSIC, template.getMusic() );
    contentValues.put( "THUMB_NAME_1", template.getThumbName1() );
    contentValues.put( "VIDEO_NAME", template.getVideoName() );

    // insert reports a failed write by returning -1 instead of throwing, and that -1 is passed
    // straight to the caller.
    long template_id = db.insert( TABLE_TEMPLATE, null, contentValues );
    db.close();
    return template_id;
  }

  /**
   * Follows the same pattern as insertTemplate: SQLite assigns PAGE_ID, and the method returns it
   * for use as the page id of groups and stickers on this page. Int values such as width and blur
   * go into TEXT columns as decimal text, and getPage turns them back with getInt.
   */
  public long insertPage( LayoutTemplate page ) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();

    // This must be the id returned by insertTemplate; otherwise getPagesByTemplate and
    // deleteTemplate cannot find the row.
    contentValues.put( TEMPLATE_ID, page.getTemplateId() );
    contentValues.put( THUMB_NAME, page.getThumbName() );
    contentValues.put( PAGE_ANIMATION, page.getPageAnimation() );
    contentValues.put( WIDTH, page.getWidth() );
    contentValues.put( HEIGHT, page.getHeight() );
    contentValues.put( BG_TYPE, page.getBgType() );
    contentValues.put( BG_PATH, page.getBgPath() );
    contentValues.put( BG_COLOR, page.getBgColor() );
    contentValues.put( BG_GRADIENT, page.getBgGradient() );
    contentValues.put( USER_IMAGE_PATH, page.getUserImagePath() );
    contentValues.put( BLUR_VALUE, page.getBlurValue() );
    contentValues.put( OVERLAY_NAME, page.getOverlayName() );
    contentValues.put( OVERLAY_VALUE, page.getOverlayValue() );

    contentValues.put( FIELD_1, page.getField1() );
    contentValues.put( FIELD_2, page.getField2() );
    contentValues.put( FIELD_3, page.getField3() );
    contentValues.put( FIELD_4, page.getField4() );
    contentValues.put( FIELD_5, page.getField5() );

    long row_id = db.insert( TABLE_PAGES, null, contentValues );
    db.close();
    return row_id;
  }

  /**
   * Returns the new GROUP_ID, or -1 on failure. Callers set it as the group id of the texts and
   * images inside this group, so that getStickerTextsByGroup and getStickerImagesByGroup return
   * them.
   */
  public long insertGroupSticker( ElementGroup stickerGroup ) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues contentValues = new ContentValues();

    contentValues.put( PAGE_ID, stickerGroup.getPageId() );
    contentValues.put( TEMPLATE_ID, stickerGroup.getTemplateId() );
    // X and Y are read back with getFloat, so a stored text value of 120.5 returns as 120.5f.
    contentValues.put( X, stickerGroup.getX() );
    contentValues.put( Y, stickerGroup.getY() );
    contentValues.put( WIDTH, stickerGroup.getWidth() );
    contentValues.put( HEIGHT, stickerGroup.getHeight() );
    contentValues.put( ANIM_NAME, stickerGroup.getAnimationName() );
    contentValues.put( ANIM_DELAY_TIME, stickerGroup.getAnimationDelayTime() );
    contentValues.put( ORDER1, stickerGroup.getOrder() );

    contentValues.put( FIELD_1, stickerGroup.getField1() );
    contentValues.put( FIELD_2, stickerGroup.getField2() );
    contentValues.put( FIELD_3, stickerGroup.getField3() );
    contentValues.put( FIELD_4, stickerGroup.getField4() );
    contentValues.put( FIELD_5, stickerGroup.getField5() );

    long row_id = db.insert( TABLE_GROUP_STICKER_INFO, null, contentValues );
    db.close();
    return row_id;
  }

  /**
   * Returns nothing, so the caller learns neither the new TEXT_ID nor whether insert returned -1.
   */
  public void insertStickerText( StickerData text ) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();

    contentValues.put( PAGE_ID, text.getPageId() );
    contentValues.put( TEMPLATE_ID, text.getTemplateId() );
    // A group id from insertGroupSticker puts this text inside that group. A value of -1 makes
    // getPageTexts return it for its page.
    contentValues.put( GROUP_ID, text.getGroupId() );

    contentValues.put( ANIM_NAME, text.getAnimationName() );
    contentValues.put( ANIM_DELAY_TIME, text.getAnimationDelayTime() );
    contentValues.put( STICKER_TYPE, text.getStickerType() );

    contentValues.put( TEXT, text.getText() );
    contentValues.put( X, text.getX() );
    contentValues.put( Y, text.getY() );
    contentValues.put( WIDTH, text.getWidth() );
    contentValues.put( HEIGHT, text.getHeight() );
    contentValues.put( FONT_NAME, text.getFontName() );
    contentValues.put( TEXT_COLOR, text.getTextColor() );
    contentValues.put( TEXT_TEXTURE, text.getTextTexture() );
    contentValues.put( TEXT_OPACITY, text.getTextOpacity() );
    contentValues.put( TEXT_BG_COLOR, text.getTextBgColor() );
    contentValues.put( TEXT_BG_TEXTURE, text.getTextBgTexture() );
    contentValues.put( TEXT_BG_OPACITY, text.getTextBgOpacity() );
    contentValues.put( SHADOW_COLOR, text.getShadowColor() );
    contentValues.put( SHADOW_VALUE, text.getShadowValue() );
    contentValues.put( TEXT_GRAVITY, text.getTextGravity() );
    contentValues.put( TEXT_STYLE, text.getTextStyle() );

    // The boolean lands in a TEXT column as "1" or "0", the form the readers test against.
    contentValues.put( FLIP, text.isFlip() );
    contentValues.put( SCALE, text.getScale() );
    contentValues.put( ROTATION, text.getRotation() );
    contentValues.put( ORDER1, text.getOrder() );

    contentValues.put( FIELD_1, text.getField1() );
    contentValues.put( FIELD_2, text.getField2() );
    contentValues.put( FIELD_3, text.getField3() );
    contentValues.put( FIELD_4, text.getField4() );
    contentValues.put( FIELD_5, text.getField5() );
    db.insert( TABLE_STICKER_TEXT_INFO, null, contentValues );
    db.close();
  }

  /**
   * Mirrors insertStickerText for image stickers: the column set differs, the same parent ids are
   * used, and no row id is returned.
   */
  public void insertStickerImage( ImageElement image ) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues contentValues = new ContentValues();

    contentValues.put( PAGE_ID, image.getPageId() );
    contentValues.put( TEMPLATE_ID, image.getTemplateId() );
    // As with texts, -1 here keeps the image out of every group, so getPageStickerImages returns
    // it for its page.
    contentValues.put( GROUP_ID, image.getGroupId() );

    contentValues.put( ANIM_NAME, image.getAnimationName() );
    contentValues.put( ANIM_DELAY_TIME, image.getAnimationDelayTime() );
    contentValues.put( STICKER_TYPE, image.getStickerType() );
    contentValues.put( STICKER_PATH, image.getStickerPath() );

    contentValues.put( X, image.getX() );
    contentValues.put( Y, image.getY() );
    contentValues.put( WIDTH, image.getWidth() );
    contentValues.put( HEIGHT, image.getHeight() );
    contentValues.put( STICKER_COLOR, image.getStickerColor() );
    contentValues.put( STICKER_HUE, image.getStickerHue() );
    contentValues.put( STICKER_OPACITY, image.getStickerOpacity() );
    // Stored as "1" or "0" in column 15; the readers set flip to true only for "1".
    contentValues.put( FLIP, image.isFlip() );
    contentValues.put( SCALE, image.getScale() );
    contentValues.put( ROTATION, image.getRotation() );
    contentValues.put( ORDER1, image.getOrder() );

    // Both details values are stored as given and come back unchanged as strings at columns 18 and
    // 19.
    contentValues.put( GIF_DETAILS, image.getGifDetails() );
    contentValues.put( USER_IMAGE_DETAILS, image.getUserImageDetails() );

    contentValues.put( FIELD_1, image.getField1() );
    contentValues.put( FIELD_2, image.getField2() );
    contentValues.put( FIELD_3, image.getField3() );
    contentValues.put( FIELD_4, image.getField4() );
    contentValues.put( FIELD_5, image.getField5() );
    db.insert( TABLE_STICKER_IMAGE_INFO, null, contentValues );
    db.close();
  }

  // ******************************************************* Get Data *******************************************************

  public TemplateInfo getTemplate( int template_id ) {
    // A new TemplateInfo is returned even when no row matches, with none of its setters called.
    // TEMPLATE_ID is the primary key, so the loop body runs at most once.
    TemplateInfo template = new TemplateInfo();
    // The int goes into the SQL as a bare number and is compared directly with the INTEGER primary
    // key.
    String selectQuery = "SELECT  * FROM " + TABLE_TEMPLATE + " WHERE "
      + TEMPLATE_ID + " = " + template_id + ";";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery( selectQuery, null );
    // A count of zero skips the mapping and goes straight to the close calls, so an unknown id
    // still returns an object.
    if ( cursor != null && cursor.getCount() > 0 ) {
      if ( cursor.moveToFirst() ) {
        do {
          // Indices follow the TEMPLATES column order. Column 3, PAGE_SIZE, is TEXT but is read
          // with getInt, so "4" becomes 4.
          template.setTemplateId( cursor.getInt( 0 ) );
          template.setTemplateCategory( cursor.getString( 1 ) );
          template.setRatio( cursor.getString( 2 ) );
          template.setPageSize( cursor.getInt( 3 ) );
          template.setMusic( cursor.getString( 4 ) );
          template.setThumbName1( cursor.getString( 5 ) );
          template.setVideoName( cursor.getString( 6 ) );
        } while ( cursor.moveToNext() );
      }
    }
    // This point is reached on both the empty and the filled path, so the cursor and the
    // connection are released either way; the helper reopens the database on its next call.
    if ( cursor != null )
      cursor.close();
    db.close();
    return template;
  }

  public LayoutTemplate getPage( int page_id ) {
    // As in getTemplate, an unknown page id returns an unfilled LayoutTemplate, and at most one
    // row is mapped because PAGE_ID is the primary key.
    LayoutTemplate page = new LayoutTemplate();
    String selectQuery = "SELECT  * FROM " + TABLE_PAGES + " WHERE "
      + PAGE_ID + " = " + page_id + ";";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery( selectQuery, null );
    if ( cursor != null && cursor.getCount() > 0 ) {
      if ( cursor.moveToFirst() ) {
        do {
          page.setPageId( cursor.getInt( 0 ) );
          // TEMPLATE_ID was stored as text, and getInt converts it back, for example "12" to 12.
          page.setTemplateId( cursor.getInt( 1 ) );
          page.setThumbName( cursor.getString( 2 ) );
          page.setPageAnimation( cursor.getString( 3 ) );
          page.setWidth( cursor.getInt( 4 ) );
          page.setHeight( cursor.getInt( 5 ) );
          page.setBgType( cursor.getString( 6 ) );
          page.setBgPath( cursor.getString( 7 ) );
          page.setBgColor( cursor.getString( 8 ) );
          page.setBgGradient( cursor.getString( 9 ) );
          page.setUserImagePath( cursor.getString( 10 ) );
          // Blur and overlay values at 11 and 13 are read as ints; the names and paths around them
          // are read as strings.
          page.setBlurValue( cursor.getInt( 11 ) );
          page.setOverlayName( cursor.getString( 12 ) );
          page.setOverlayValue( cursor.getInt( 13 ) );
          page.setField1( cursor.getString( 14 ) );
          page.setField2( cursor.getString( 15 ) );
          page.setField3( cursor.getString( 16 ) );
          page.setField4( cursor.getString( 17 ) );
          page.setField5( cursor.getString( 18 ) );
        } while ( cursor.moveToNext() );
      }
    }
    if ( cursor != null )
      cursor.close();
    db.close();
    return page;
  }

  /**
   * Returns a raw ArrayList that holds one LayoutTemplate per page row of the template, or an
   * empty list when there are none. The quoted comparison matches the text form of TEMPLATE_ID:
   * template 12 matches rows that hold "12".
   */
  public ArrayList getPagesByTemplate( int template_id ) {
    ArrayList<LayoutTemplate> pages = new ArrayList<>();
    String selectQuery = "SELECT  * FROM " + TABLE_PAGES + " WHERE "
      + TEMPLATE_ID + "='" + template_id + "' ORDER BY " + TEMPLATE_ID + " DESC;";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery( selectQuery, null );
    if ( cursor != null && cursor.getCount() > 0 ) {
      if ( cursor.moveToFirst() ) {
        do {
          // A new object is created for each row, so list entries do not share state. The column
          // indices are the same ones getPage uses.
          LayoutTemplate page = new LayoutTemplate();
          page.setPageId( cursor.getInt( 0 ) );
          page.setTemplateId( cursor.getInt( 1 ) );
          page.setThumbName( cursor.getString( 2 ) );
          page.setPageAnimation( cursor.getString( 3 ) );
          page.setWidth( cursor.getInt( 4 ) );
          page.setHeight( cursor.getInt( 5 ) );
          page.setBgType( cursor.getString( 6 ) );
          page.setBgPath( cursor.getString( 7 ) );
          page.setBgColor( cursor.getString( 8 ) );
          page.setBgGradient( cursor.getString( 9 ) );
          page.setUserImagePath( cursor.getString( 10 ) );
          page.setBlurValue( cursor.getInt( 11 ) );
          page.setOverlayName( cursor.getString( 12 ) );
          page.setOverlayValue( cursor.getInt( 13 ) );
          page.setField1( cursor.getString( 14 ) );
          page.setField2( cursor.getString( 15 ) );
          page.setField3( cursor.getString( 16 ) );
          page.setField4( cursor.getString( 17 ) );
          page.setField5( cursor.getString( 18 ) );
          pages.add( page );
        } while ( cursor.moveToNext() );
      }
    }
    if ( cursor != null )
      cursor.close();
    db.close();
    return pages;
  }

  /**
   * Returns a raw ArrayList of TemplateInfo, with the largest TEMPLATE_ID first: templates 3, 7
   * and 9 in one category come back as 9, 7, 3. An empty list means the category has no templates.
   */
  public ArrayList getTemplatesByCategory( String category ) {
    ArrayList templates = new ArrayList<>();
    String selectQuery = "SELECT  * FROM " + TABLE_TEMPLATE + " WHERE "
      + TEMPLATE_CATEGORY + "=? ORDER BY " + TEMPLATE_ID + " DESC;";
    SQLiteDatabase db = this.getReadableDatabase();
    // The category is bound to the ? placeholder rather than pasted into the SQL, so quotes inside
    // it need no escaping. String.valueOf turns a null category into the text "null", so a null
    // argument does not throw and matches only rows whose category is that word.
    Cursor cursor = db.rawQuery( selectQuery, new String[]{ String.valueOf( category ) } );
    if ( cursor != null && cursor.getCount() > 0 ) {
      if ( cursor.moveToFirst() ) {
        do {
          TemplateInfo template = new TemplateInfo();
          template.setTemplateId( cursor.getInt( 0 ) );
          template.setTemplateCategory( cursor.getString( 1 ) );
          template.setRatio( cursor.getString( 2 ) );
          template.setPageSize( cursor.getInt( 3 ) );
          template.setMusic( cursor.getString( 4 ) );
          template.setThumbName1( cursor.getString( 5 ) );
          template.setVideoName( cursor.getString( 6 ) );
          templates.add( template );
        } while ( cursor.moveToNext() );
      }
    }

    if ( cursor != null )
      cursor.close();
    db.close();
    return templates;
  }

  /**
   * Returns only the page's texts whose GROUP_ID is '-1'. Texts inside groups are fetched group by
   * group, through getGroupStickers and then getStickerTextsByGroup. Both ids are compared as
   * quoted text, which matches how insertStickerText stored them.
   */
  public ArrayList getPageTexts( int page_id ) {
    ArrayList<StickerData> texts = new ArrayList<>();
    String selectQuery = "SELECT * FROM " + TABLE_STICKER_TEXT_INFO + " WHERE "
      + PAGE_ID + "='" + page_id
      + "' AND " + GROUP_ID + " = '-1'";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery( selectQuery, null );

    if ( cursor != null && cursor.getCount() > 0 ) {
      if ( cursor.moveToFirst() ) {
        do {
          StickerData text = new StickerData();
          // Indices 0 to 31 follow the STICKER_TEXT_INFO column order. Colors, opacities and the
          // shadow value come back as ints; delay, position, scale and rotation come back as
          // floats.
          text.setTextId( cursor.getInt( 0 ) );
          text.setPageId( cursor.getInt( 1 ) );
          text.setTemplateId( cursor.getInt( 2 ) );
          text.setGroupId( cursor.getInt( 3 ) );
          text.setAnimationName( cursor.getString( 4 ) );
          text.setAnimationDelayTime( cursor.getFloat( 5 ) );
          text.setStickerType( cursor.getString( 6 ) );
          text.setText( cursor.getString( 7 ) );
          text.setX( cursor.getFloat( 8 ) );
          text.setY( cursor.getFloat( 9 ) );
          text.setWidth( cursor.getInt( 10 ) );
          text.setHeight( cursor.getInt( 11 ) );
          text.setFontName( cursor.getString( 12 ) );
          text.setTextColor( cursor.getInt( 13 ) );
          text.setTextTexture( cursor.getString( 14 ) );
          text.setTextOpacity( cursor.getInt( 15 ) );
          text.setShadowColor( cursor.getInt( 16 ) );
          text.setShadowValue( cursor.getInt( 17 ) );
          text.setTextBgColor( cursor.getInt( 18 ) );
          text.setTextBgTexture( cursor.getString( 19 ) );
          text.setTextBgOpacity( cursor.getInt( 20 ) );
          text.setTextGravity( cursor.getString( 21 ) );
          text.setTextStyle( cursor.getString( 22 ) );

          // booleans are stored by SQLite as "1" / "0"
          boolean flip = "1".equals( cursor.getString( 23 ) );
          // A NULL FLIP column also gives false here, because "1".equals(null) is false.
          text.setFlip( flip );

          text.setScale( cursor.getFloat( 24 ) );
          text.setRotation( cursor.getFloat( 25 ) );
          text.setOrder( cursor.getInt( 26 ) );

          text.setField1( cursor.getString( 27 ) );
          text.setField2( cursor.getString( 28 ) );
          text.setField3( cursor.getString( 29 ) );
          text.setField4( cursor.getString( 30 ) );
          text.setField5( cursor.getString( 31 ) );

          texts.add( text );
        } while ( cursor.moveToNext() );
      }
    }
    if ( cursor != null )
      cursor.close();
    db.close();
    return texts;
  }

  /**
   * The image counterpart of getPageTexts: it returns only images on the page whose GROUP_ID is
   * '-1', mapped by the STICKER_IMAGE_INFO column order.
   */
  public ArrayList getPageStickerImages( int page_id ) {
    ArrayList<ImageElement> images = new ArrayList<>();
    String selectQuery = "SELECT * FROM " + TABLE_STICKER_IMAGE_INFO + " WHERE "
      + PAGE_ID + "='" + page_id
      + "' AND " + GROUP_ID + " = '-1'";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery( selectQuery, null );
    if ( cursor != null && cursor.getCount() > 0 ) {
      if ( cursor.moveToFirst() ) {
        do {
          ImageElement image = new ImageElement();
          image.setStickerId( cursor.getInt( 0 ) );
          image.setPageId( cursor.getInt( 1 ) );
          image.setTemplateId( cursor.getInt( 2 ) );
          image.setGroupId( cursor.getInt( 3 ) );
          image.setAnimationName( cursor.getString( 4 ) );
          image.setAnimationDelayTime( cursor.getFloat( 5 ) );
          image.setStickerType( cursor.getString( 6 ) );
          image.setStickerPath( cursor.getString( 7 ) );

          image.setX( cursor.getFloat( 8 ) );
          image.setY( cursor.getFloat( 9 ) );
          image.setWidth( cursor.getInt( 10 ) );
          image.setHeight( cursor.getInt( 11 ) );
          image.setStickerColor( cursor.getInt( 12 ) );
          image.setStickerHue( cursor.getInt( 13 ) );
          image.setStickerOpacity( cursor.getInt( 14 ) );
          // Column 15 holds "1" or "0" as written by insertStickerImage, and only "1" sets flip to
          // true.
          String flip = cursor.getString( 15 );
          if ( flip.equals( "1" ) ) {
            image.setFlip( true );
          } else {
            image.setFlip( false );
          }
          image.setScale( cursor.getFloat( 16 ) );
          image.setRotation( cursor.getFloat( 17 ) );
          image.setGifDetails( cursor.getString( 18 ) );
          image.setUserImageDetails( cursor.getString( 19 ) );
          // ORDER1 is read from column 20, after the two details strings, unlike the text table,
          // where it sits at 26.
          image.setOrder( cursor.getInt( 20 ) );

          image.setField1( cursor.getString( 21 ) );
          image.setField2( cursor.getString( 22 ) );
          image.setField3( cursor.getString( 23 ) );
          image.setField4( cursor.getString( 24 ) );
          image.setField5( cursor.getString( 25 ) );

          images.add( image );

        } while ( cursor.moveToNext() );
      }
    }
    if ( cursor != null )
      cursor.close();
    db.close();
    return images;
  }

  /**
   * Runs the same query and the same column mapping as getPageStickerImages, so for a given page
   * id both return lists with equal contents.
   */
  public ArrayList getPageStickerImagesAlt( int page_id ) {
    ArrayList<ImageElement> images = new ArrayList<>();
    String selectQuery = "SELECT * FROM " + TABLE_STICKER_IMAGE_INFO + " WHERE "
      + PAGE_ID + "='" + page_id
      + "' AND " + GROUP_ID + " = '-1'";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery( selectQuery, null );
    if ( cursor != null && cursor.getCount() > 0 ) {
      if ( cursor.moveToFirst() ) {
        do {
          ImageElement image = new ImageElement();
          image.setStickerId( cursor.getInt( 0 ) );
          image.setPageId( cursor.getInt( 1 ) );
          image.setTemplateId( cursor.getInt( 2 ) );
          image.setGroupId( cursor.getInt( 3 ) );
          image.setAnimationName( cursor.getString( 4 ) );
          image.setAnimationDelayTime( cursor.getFloat( 5 ) );
          image.setStickerType( cursor.getString( 6 ) );
          image.setStickerPath( cursor.getString( 7 ) );

          image.setX( cursor.getFloat( 8 ) );
          image.setY( cursor.getFloat( 9 ) );
          image.setWidth( cursor.getInt( 10 ) );
          image.setHeight( cursor.getInt( 11 ) );
          image.setStickerColor( cursor.getInt( 12 ) );
          image.setStickerHue( cursor.getInt( 13 ) );
          image.setStickerOpacity( cursor.getInt( 14 ) );
          String flip = cursor.getString( 15 );
          if ( flip.equals( "1" ) ) {
            image.setFlip( true );
          } else {
            image.setFlip( false );
          }
          image.setScale( cursor.getFloat( 16 ) );
          image.setRotation( cursor.getFloat( 17 ) );
          image.setGifDetails( cursor.getString( 18 ) );
          image.setUserImageDetails( cursor.getString( 19 ) );
          image.setOrder( cursor.getInt( 20 ) );

          image.setField1( cursor.getString( 21 ) );
          image.setField2( cursor.getString( 22 ) );
          image.setField3( cursor.getString( 23 ) );
          image.setField4( cursor.getString( 24 ) );
          image.setField5( cursor.getString( 25 ) );

          images.add( image );

        } while ( cursor.moveToNext() );
      }
    }
    if ( cursor != null )
      cursor.close();
    db.close();
    return images;
  }

  /**
   * Returns every group on the page, with no -1 filter. Callers then fetch each group's texts and
   * images by its GROUP_ID.
   */
  public ArrayList getGroupStickers( int page_id ) {
    ArrayList<ElementGroup> groups = new ArrayList<>();
    String selectQuery = "SELECT * FROM " + TABLE_GROUP_STICKER_INFO + " WHERE "
      + PAGE_ID + "='" + page_id + "'";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery( selectQuery, null );
    if ( cursor != null && cursor.getCount() > 0 ) {
      if ( cursor.moveToFirst() ) {
        do {
          ElementGroup sticker_group = new ElementGroup();
          sticker_group.setGroupId( cursor.getInt( 0 ) );
          sticker_group.setPageId( cursor.getInt( 1 ) );
          sticker_group.setTemplateId( cursor.getInt( 2 ) );
          // Group position is read as floats from columns 3 and 4, and size as ints from columns 5
          // and 6.
          sticker_group.setX( cursor.getFloat( 3 ) );
          sticker_group.setY( cursor.getFloat( 4 ) );
          sticker_group.setWidth( cursor.getInt( 5 ) );
          sticker_group.setHeight( cursor.getInt( 6 ) );
          sticker_group.setAnimationName( cursor.getString( 7 ) );
          sticker_group.setAnimationDelayTime( cursor.getFloat( 8 ) );
          sticker_group.setOrder( cursor.getInt( 9 ) );

          sticker_group.setField1( cursor.getString( 10 ) );
          sticker_group.setField2( cursor.getString( 11 ) );
          sticker_group.setField3( cursor.getString( 12 ) );
          sticker_group.setField4( cursor.getString( 13 ) );
          sticker_group.setField5( cursor.getString( 14 ) );
          groups.add( sticker_group );

        } while ( cursor.moveToNext() );
      }
    }
    if ( cursor != null )
      cursor.close();
    db.close();
    return groups;
  }

  /**
   * Selects by group id alone, with no page condition. Passing -1 returns every text whose
   * GROUP_ID is -1, across all pages.
   */
  public ArrayList getStickerTextsByGroup( int group_id ) {
    ArrayList<StickerData> texts = new ArrayList<>();
    String selectQuery = "SELECT * FROM " + TABLE_STICKER_TEXT_INFO + " WHERE "
      + GROUP_ID + "='" + group_id + "'";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery( selectQuery, null );

    if ( cursor != null && cursor.getCount() > 0 ) {
      if ( cursor.moveToFirst() ) {
        do {
          StickerData text = new StickerData();
          // Uses the same 0 to 31 index mapping as getPageTexts, so any change to the text table's
          // columns must be made in both methods.
          text.setTextId( cursor.getInt( 0 ) );
          text.setPageId( cursor.getInt( 1 ) );
          text.setTemplateId( cursor.getInt( 2 ) );
          text.setGroupId( cursor.getInt( 3 ) );
          text.setAnimationName( cursor.getString( 4 ) );
          text.setAnimationDelayTime( cursor.getFloat( 5 ) );
          text.setStickerType( cursor.getString( 6 ) );
          text.setText( cursor.getString( 7 ) );

          text.setX( cursor.getFloat( 8 ) );
          text.setY( cursor.getFloat( 9 ) );
          text.setWidth( cursor.getInt( 10 ) );
          text.setHeight( cursor.getInt( 11 ) );
          text.setFontName( cursor.getString( 12 ) );
          text.setTextColor( cursor.getInt( 13 ) );
          text.setTextTexture( cursor.getString( 14 ) );
          text.setTextOpacity( cursor.getInt( 15 ) );
          text.setShadowColor( cursor.getInt( 16 ) );
          text.setShadowValue( cursor.getInt( 17 ) );
          text.setTextBgColor( cursor.getInt( 18 ) );
          text.setTextBgTexture( cursor.getString( 19 ) );
          text.setTextBgOpacity( cursor.getInt( 20 ) );
          text.setTextGravity( cursor.getString( 21 ) );
          text.setTextStyle( cursor.getString( 22 ) );

          // booleans are stored by SQLite as "1" / "0"
          boolean flip = "1".equals( cursor.getString( 23 ) );
          text.setFlip( flip );

          text.setScale( cursor.getFloat( 24 ) );
          text.setRotation( cursor.getFloat( 25 ) );
          text.setOrder( cursor.getInt( 26 ) );

          text.setField1( cursor.getString( 27 ) );
          text.setField2( cursor.getString( 28 ) );
          text.setField3( cursor.getString( 29 ) );
          text.setField4( cursor.getString( 30 ) );
          text.setField5( cursor.getString( 31 ) );

          texts.add( text );
        } while ( cursor.moveToNext() );
      }
    }
    if ( cursor != null )
      cursor.close();
    db.close();
    return texts;
  }

  /**
   * The image counterpart of getStickerTextsByGroup. It too filters by group only, so -1 returns
   * every ungrouped image in the database.
   */
  public ArrayList getStickerImagesByGroup( int group_id ) {
    ArrayList<ImageElement> images = new ArrayList<>();
    String selectQuery = "SELECT * FROM " + TABLE_STICKER_IMAGE_INFO + " WHERE "
      + GROUP_ID + "='" + group_id + "'";
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.rawQuery( selectQuery, null );
    if ( cursor != null && cursor.getCount() > 0 ) {
      if ( cursor.moveToFirst() ) {
        do {
          ImageElement image = new ImageElement();
          image.setStickerId( cursor.getInt( 0 ) );
          image.setPageId( cursor.getInt( 1 ) );
          image.setTemplateId( cursor.getInt( 2 ) );
          image.setGroupId( cursor.getInt( 3 ) );
          image.setAnimationName( cursor.getString( 4 ) );
          image.setAnimationDelayTime( cursor.getFloat( 5 ) );
          image.setStickerType( cursor.getString( 6 ) );
          image.setStickerPath( cursor.getString( 7 ) );

          image.setX( cursor.getFloat( 8 ) );
          image.setY( cursor.getFloat( 9 ) );
          image.setWidth( cursor.getInt( 10 ) );
          image.setHeight( cursor.getInt( 11 ) );
          image.setStickerColor( cursor.getInt( 12 ) );
          image.setStickerHue( cursor.getInt( 13 ) );
          image.setStickerOpacity( cursor.getInt( 14 ) );
          // Column 15 is the FLIP value that insertStickerImage stored, and "1" is the only value
          // that sets flip to true.
          String flip = cursor.getString( 15 );
          if ( flip.equals( "1" ) ) {
            image.setFlip( true );
          } else {
            image.setFlip( false );
          }
          image.setScale( cursor.getFloat( 16 ) );
          image.setRotation( cursor.getFloat( 17 ) );
          image.setGifDetails( cursor.getString( 18 ) );
          image.setUserImageDetails( cursor.getString( 19 ) );
          image.setOrder( cursor.getInt( 20 ) );

          image.setField1( cursor.getString( 21 ) );
          image.setField2( cursor.getString( 22 ) );
          image.setField3( cursor.getString( 23 ) );
          image.setField4( cursor.getString( 24 ) );
          image.setField5( cursor.getString( 25 ) );
          images.add( image );

        } while ( cursor.moveToNext() );
      }
    }
    if ( cursor != null )
      cursor.close();
    db.close();
    return images;
  }

  // ******************************************************* Delete Data *******************************************************

  public boolean deleteTemplate( int Id ) {
    // Removes the template row, then every page, group, image and text row tagged with the same
    // TEMPLATE_ID, so child rows do not outlive their template. The quoted id matches the INTEGER
    // key of TEMPLATES through SQLite type affinity, and matches the text ids in the other tables
    // directly.
    try {
      SQLiteDatabase db = this.getWritableDatabase();
      db.execSQL( "DELETE FROM " + TABLE_TEMPLATE + " WHERE " + TEMPLATE_ID + "='" + Id + "'" );
      // Each execSQL commits on its own. If a later statement throws, the earlier deletions remain
      // and the method returns false.
      db.execSQL( "DELETE FROM " + TABLE_PAGES + " WHERE " + TEMPLATE_ID + "='" + Id + "'" );
      db.execSQL( "DELETE FROM " + TABLE_GROUP_STICKER_INFO + " WHERE " + TEMPLATE_ID + "='" + Id + "'" );
      db.execSQL( "DELETE FROM " + TABLE_STICKER_IMAGE_INFO + " WHERE " + TEMPLATE_ID + "='" + Id + "'" );
      db.execSQL( "DELETE FROM " + TABLE_STICKER_TEXT_INFO + " WHERE " + TEMPLATE_ID + "='" + Id + "'" );
      db.close();
      // true only means that all five statements ran; it is returned even when no row had this id.
      return true;
    } catch ( Exception e ) {
      // Any exception, including a failure to open the database, is printed and reported as false
      // instead of being thrown to the caller.
      e.printStackTrace();
      return false;
    }
  }

}
