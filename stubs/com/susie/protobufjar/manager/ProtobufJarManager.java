/*
 * Working replacement for the protobufjar library (com.susie.protobufjar, not served by any
 * registry): serialises an Uploading into the protobuf request bytes that the app posts as
 * application/octet-stream to the upload service (the reply is a UserProto.UploadResponse).
 *
 * Request format (protobuf wire format, proto3 rules: a field that is unset, empty or 0 is left
 * out):
 *
 *   message UploadRequest {
 *     string userId    = 1;
 *     string dataType  = 2;  // "S" = sound, "P" = picture
 *     bytes  soundData = 3;  // the AMR recording ("S")
 *     int32  duration  = 4;  // length of the sound in seconds ("S")
 *     string picType   = 5;  // picture type ("P")
 *     bytes  picData   = 6;  // the picture bytes ("P")
 *   }
 */
package com.susie.protobufjar.manager;

import android.content.Context;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.susie.protobufjar.bean.Uploading;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ProtobufJarManager {

	private static final int FIELD_USER_ID = 1;
	private static final int FIELD_DATA_TYPE = 2;
	private static final int FIELD_SOUND_DATA = 3;
	private static final int FIELD_DURATION = 4;
	private static final int FIELD_PIC_TYPE = 5;
	private static final int FIELD_PIC_DATA = 6;

	private static ProtobufJarManager mInstance;

	private ProtobufJarManager() {
	}

	public static synchronized ProtobufJarManager getInstance() {
		if (mInstance == null) {
			mInstance = new ProtobufJarManager();
		}
		return mInstance;
	}

	/** @return the upload request bytes (see the format at the top of this file) */
	public byte[] UploadRequest(Context context, Uploading uploading) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		try {
			writeString(out, FIELD_USER_ID, uploading.getUserId());
			writeString(out, FIELD_DATA_TYPE, uploading.getDataType());
			writeBytes(out, FIELD_SOUND_DATA, uploading.getSoundData());
			if (uploading.getDuration() != 0) {
				out.writeInt32(FIELD_DURATION, uploading.getDuration());
			}
			writeString(out, FIELD_PIC_TYPE, uploading.getPicType());
			writeBytes(out, FIELD_PIC_DATA, uploading.getPicData());
			out.flush();
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	private static void writeString(CodedOutputStream out, int field, String value) throws IOException {
		if (value != null && value.length() > 0) {
			out.writeString(field, value);
		}
	}

	private static void writeBytes(CodedOutputStream out, int field, ByteString value) throws IOException {
		if (value != null && !value.isEmpty()) {
			out.writeBytes(field, value);
		}
	}
}
