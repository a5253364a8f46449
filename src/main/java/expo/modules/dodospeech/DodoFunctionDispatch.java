/*
 * Maps a numeric kind to one of many unrelated one-argument functions, so one class can be passed
 * wherever a Function1 is expected. The kind is fixed at construction and invoke switches on it
 * for every call. The argument is cast to whatever type the chosen branch needs, so a wrong type
 * raises ClassCastException. Branches cover file tests, byte-to-hex text, records built from a
 * Cursor row, map-entry text, sort query strings, widget work and widget-size text. Kinds with no
 * case, including the 24 set by the RenderQueue constructor, fall through to the size formatter.
 */
package expo.modules.dodospeech;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.common.mapbuffer.ReadableMapBuffer;

import expo.modules.medialibrary.next.records.SortDescriptor;
import expo.modules.notifications.UtilsKt;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import outline.StringOutlines;
import app.render.RenderQueue;
import app.alarm.HomeWidgetRenderer;
import app.alarm.Dimensions;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.sequences.Sequence;
import kotlin.NoWhenBranchMatchedException;

/** Shared one-argument functions, selected by kind. */
public final class DodoFunctionDispatch implements Function1<Object, Object> {
	/**
	 * Chooses the branch in invoke; values 0 to 23 have cases and any other value reaches the size
	 * formatter after the switch.
	 */
	public final int kind;

public DodoFunctionDispatch(final int kind) {
		this.kind = kind;
	}

/**
 * Ignores the reporter and fixes kind at 24, which has no case and so always formats a Dimensions
 * argument.
 */
public DodoFunctionDispatch(final RenderQueue reporter) {
		this.kind = 24;
	}

@Override
public final Object invoke(
		final Object p) {
		switch (this.kind) {
			// Returns a Boolean that is true only for an existing regular file, false for
			// directories and missing paths.
			case 0:
				return ((File) p).isFile();
			case 1:
				return ((File) p).getAbsolutePath();
			case 2:
				return UtilsKt.a((Bundle) p);
			case 3:
				return p;
			case 4:
				// Builds a new h7.c_2 around the file's file-scheme Uri on each call.
				return new h7.c_2(Uri.fromFile((File) p));
			case 5:
				// True when the string has at least one non-whitespace character; an empty string
				// gives false.
				return !StringsKt.isBlank((String) p);
			case 6: {
				Object[] args = new Object[1];
				Byte value = (Byte) p;
				args[0] = value;
				value.byteValue();
				long[] table = i7.q0_2.O;
				// Formats the byte as two lowercase hex digits in the default locale; a negative
				// byte is shown unsigned, so 10 gives "0a" and -1 gives "ff".
				return String.format("%02x", Arrays.copyOf(args, 1));
			}
			case 7: {
				// Reads the cursor's current row, so the caller must have moved it to a valid row;
				// each column lookup throws IllegalArgumentException when the column is absent.
				Cursor cursor = (Cursor) p;
				String[] projection = s8.h_2.i;
				int idIndex = cursor.getColumnIndexOrThrow("_id");
				int nameIndex = cursor.getColumnIndexOrThrow("_display_name");
				int dateTakenIndex = cursor.getColumnIndexOrThrow("datetaken");
				int dateModifiedIndex = cursor.getColumnIndexOrThrow("date_modified");
				int widthIndex = cursor.getColumnIndexOrThrow("width");
				int heightIndex = cursor.getColumnIndexOrThrow("height");
				int dataIndex = cursor.getColumnIndexOrThrow("_data");
				Number favoriteIndex;
				// is_favorite is only looked up on API 30 and above; on older releases the
				// favorite value stays null instead of failing the lookup.
				if (Build.VERSION.SDK_INT >= 30) {
					favoriteIndex = cursor.getColumnIndexOrThrow("is_favorite");
				} else {
					favoriteIndex = null;
				}
				long id = cursor.getLong(idIndex);
				String displayName = cursor.getString(nameIndex);
				Long dateTaken = l8.c_2.o(cursor, dateTakenIndex);
				Long dateModified = l8.c_2.o(cursor, dateModifiedIndex);
				Integer width = l8.c_2.n(cursor, widthIndex);
				Integer height = l8.c_2.n(cursor, heightIndex);
				String data = cursor.getString(dataIndex);
				Integer favorite = favoriteIndex != null ? l8.c_2.n(cursor, favoriteIndex.intValue()) : null;
				return new s8.h_2(id, displayName, dateTaken, dateModified, width, height, data, favorite);
			}
			case 8: {
				// Same row mapping as kind 7 with an added duration column read as a Long.
				Cursor cursor = (Cursor) p;
				String[] projection = s8.i.j;
				int idIndex = cursor.getColumnIndexOrThrow("_id");
				int nameIndex = cursor.getColumnIndexOrThrow("_display_name");
				int dateTakenIndex = cursor.getColumnIndexOrThrow("datetaken");
				int dateModifiedIndex = cursor.getColumnIndexOrThrow("date_modified");
				int widthIndex = cursor.getColumnIndexOrThrow("width");
				int heightIndex = cursor.getColumnIndexOrThrow("height");
				int durationIndex = cursor.getColumnIndexOrThrow("duration");
				int dataIndex = cursor.getColumnIndexOrThrow("_data");
				Number favoriteIndex;
				if (Build.VERSION.SDK_INT >= 30) {
					favoriteIndex = cursor.getColumnIndexOrThrow("is_favorite");
				} else {
					favoriteIndex = null;
				}
				long id = cursor.getLong(idIndex);
				String displayName = cursor.getString(nameIndex);
				Long dateTaken = l8.c_2.o(cursor, dateTakenIndex);
				Long dateModified = l8.c_2.o(cursor, dateModifiedIndex);
				Integer width = l8.c_2.n(cursor, widthIndex);
				Integer height = l8.c_2.n(cursor, heightIndex);
				Long duration = l8.c_2.o(cursor, durationIndex);
				String data = cursor.getString(dataIndex);
				Integer favorite = favoriteIndex != null ? l8.c_2.n(cursor, favoriteIndex.intValue()) : null;
				return new s8.i(id, displayName, dateTaken, dateModified, width, height, duration, data, favorite);
			}
			case 9: {
				// Like kind 8 but without the width and height columns.
				Cursor cursor = (Cursor) p;
				String[] projection = s8.e_2.h;
				int idIndex = cursor.getColumnIndexOrThrow("_id");
				int nameIndex = cursor.getColumnIndexOrThrow("_display_name");
				int dateTakenIndex = cursor.getColumnIndexOrThrow("datetaken");
				int dateModifiedIndex = cursor.getColumnIndexOrThrow("date_modified");
				int durationIndex = cursor.getColumnIndexOrThrow("duration");
				int dataIndex = cursor.getColumnIndexOrThrow("_data");
				Number favoriteIndex;
				if (Build.VERSION.SDK_INT >= 30) {
					favoriteIndex = cursor.getColumnIndexOrThrow("is_favorite");
				} else {
					favoriteIndex = null;
				}
				long id = cursor.getLong(idIndex);
				String displayName = cursor.getString(nameIndex);
				Long dateTaken = l8.c_2.o(cursor, dateTakenIndex);
				Long dateModified = l8.c_2.o(cursor, dateModifiedIndex);
				Long duration = l8.c_2.o(cursor, durationIndex);
				String data = cursor.getString(dataIndex);
				Integer favorite = favoriteIndex != null ? l8.c_2.n(cursor, favoriteIndex.intValue()) : null;
				return new s8.e_2(id, displayName, dateTaken, dateModified, duration, data, favorite);
			}
            case 10:
                // Kinds 10 and 11 return the stored height and width as boxed Integers.
                return ((BitmapFactory.Options)p).outHeight;
            case 11:
                return ((BitmapFactory.Options)p).outWidth;
            case 12: {
                u2.c_2 entry = (u2.c_2) p;
                u2.b_2[] entryTypes = ReadableMapBuffer.m;
                StringBuilder builder = new StringBuilder();
                builder.append(entry.getKey());
                builder.append('=');
                int ordinal = entry.getType().ordinal();
                // The entry's type ordinal picks the value getter: 0 to 5 each use a different
                // accessor and only ordinal 3 wraps the value in double quotes, so key name with
                // value ab becomes name="ab"; any ordinal above 5 throws
                // NoWhenBranchMatchedException.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    if (ordinal != 5) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    builder.append(entry.a());
                                } else {
                                    builder.append(entry.e().toString());
                                }
                            } else {
                                builder.append('"');
                                builder.append(entry.c());
                                builder.append('"');
                            }
                        } else {
                            builder.append(entry.b());
                        }
                    } else {
                        builder.append(entry.d());
                    }
                } else {
                    builder.append(entry.f());
                }
                // Returns the StringBuilder itself, not a String, so callers receive a mutable
                // builder.
                return builder;
            }
            case 13:
                return "?";
            case 14:
            return ((Sequence) p).iterator();
            case 15:
                return p;
            case 16:
                return p == null;
            case 17:
            // Kinds 17 and 18 share one body and produce the same query string.
            case 18:
                return ((SortDescriptor)p).toMediaStoreQueryString();
            case 19:
                return Unit.INSTANCE;
            case 20:
                // Returns the argument when it is a ya.t_2 and null otherwise, including for a
                // null argument.
                return p instanceof ya.t_2 ? (ya.t_2) p : null;
            case 21: {
                Object[] args = new Object[1];
                byte value = (Byte) p;
                // Masks to 0..255 before formatting, so the output is always two uppercase digits
                // under Locale.ROOT: -1 becomes 255, shown as "FF".
                args[0] = value & 0xff;
                return String.format(Locale.ROOT, "%02X", Arrays.copyOf(args, 1));
            }
            case 22:
                // Hands the runnable to the shared executor and returns Unit.
                HomeWidgetRenderer.executor.execute((Runnable) p);
                return Unit.INSTANCE;
            case 23:
                // Writes the argument to the debug log under a fixed tag.
                Log.d("SampleWidgetSize", (String) p);
                return Unit.INSTANCE;
            default:
                break;
        }
        // Formats a widget size as "[width,height]", with -1 for non-finite values.
        Dimensions size = (Dimensions) p;
        float width = size.width;
        // The bound test is false for both infinities and NaN, since NaN fails every comparison;
        // width 120.5 with height infinity gives [120.5,-1].
        String widthText = Math.abs(width) <= Float.MAX_VALUE ? String.valueOf(width) : "-1";
        float height = size.height;
        return StringOutlines.concat("[", widthText, ",", Math.abs(height) <= Float.MAX_VALUE ? String.valueOf(height) : "-1", "]");
    }
}
