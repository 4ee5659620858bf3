/*
 * Routes a raw JSON response string to a parser chosen by a numeric request code and reports
 * whether parsing succeeded. The factory is a lazily created singleton. parseResponse stores the
 * caller's context and resets the session result. It then passes null to the matching entity
 * bean's static setInstance and calls that parser's own singleton parseResponse, keeping the
 * returned boolean in the shared parseStatus field. The handler reads that same field, so
 * listeners in ConstantLib.TASK_COMPLETE_SET receive whatever value the latest parse left,
 * together with the message code.
 */
package com.quarivan.totalhospital.netcom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quarivan.totalhospital.entity.AppointmentEntityBean;
import com.quarivan.totalhospital.entity.AppointmentListEntityBean;
import com.quarivan.totalhospital.entity.Check_File_Entity;
import com.quarivan.totalhospital.entity.Check_time_Of_Taking;
import com.quarivan.totalhospital.entity.CreateLogsEntityBean;
import com.quarivan.totalhospital.entity.ImageEntityBean;
import com.quarivan.totalhospital.entity.ImageItemBean;
import com.quarivan.totalhospital.entity.InsulinHistoryEntity;
import com.quarivan.totalhospital.entity.InsulinListEntityBean;
import com.quarivan.totalhospital.entity.LoginEntityBean;
import com.quarivan.totalhospital.entity.LogsEntityBean;
import com.quarivan.totalhospital.entity.MyProfileEntity;
import com.quarivan.totalhospital.entity.TipsEntityBean;
import com.quarivan.totalhospital.entity.TrackAppointmentDetailsEntityBean;
import com.quarivan.totalhospital.entity.VideoEntityBean;
import com.quarivan.totalhospital.entity.VideoItemBean;
import com.quarivan.totalhospital.netcom.api.ResponseParseInterface;
import com.quarivan.totalhospital.netcom.api.TaskCompleteListener;
import com.quarivan.totalhospital.parser.AppointmentListParser;
import com.quarivan.totalhospital.parser.AppointmentParser;
import com.quarivan.totalhospital.parser.CKECK_USER_BY_FILE_NO_Parser;
import com.quarivan.totalhospital.parser.Check_time_Of_Taking_Parser;
import com.quarivan.totalhospital.parser.CreateLogsParser;
import com.quarivan.totalhospital.parser.ImageItemParser;
import com.quarivan.totalhospital.parser.ImageParser;
import com.quarivan.totalhospital.parser.InsulinHistoryListParser;
import com.quarivan.totalhospital.parser.InsulinListParser;
import com.quarivan.totalhospital.parser.LoginParser;
import com.quarivan.totalhospital.parser.LogsParser;
import com.quarivan.totalhospital.parser.MyProfileParser;
import com.quarivan.totalhospital.parser.NewCreateLogsParser;
import com.quarivan.totalhospital.parser.TipsParser;
import com.quarivan.totalhospital.parser.TrackAppointmentDetailsParser;
import com.quarivan.totalhospital.parser.VideoItemParser;
import com.quarivan.totalhospital.parser.VideoParser;
import com.quarivan.totalhospital.utils.ConstantLib;

public class ResponseParserFactory implements ResponseParseInterface {
	/**
	 * Created on the first getInstance call; every later call returns this same object.
	 */
	private static ResponseParserFactory instance = null;
	private Context mContext;
	/**
	 * Holds the result of the latest parseResponse call and starts as false; the handler below
	 * reads it rather than receiving it in the message.
	 */
	private boolean parseStatus = false;
	/**
	 * Reset to an empty string at the start of every parseResponse call.
	 */
	private String sessionResult = "";

	/**
	 * Private, so the only way to get a factory is through getInstance.
	 */
	private ResponseParserFactory() {

	}

	/**
	 * Returns the one shared factory, building it, and with it the handler, on first use.
	 */
	public static ResponseParserFactory getInstance() {

		if (instance == null) {
			instance = new ResponseParserFactory();
		}
		return instance;
	}

	@Override
	public boolean parseResponse(Context context, byte reqCode, String jsonStr) {
		this.mContext = context;
		try {
			sessionResult = "";
			// reqCode is a byte, so only values from -128 to 127 can arrive. Codes 1 to 20 except
			// 17 have a case; for example, 12 clears InsulinListEntityBean and runs
			// InsulinListParser.
			switch (reqCode) {

			case 1:
				//set the entity bean null .
				AppointmentEntityBean.setInstance(null);
				// The clear has to come before the parse, since the parser sets the bean's
				// instance again while it reads the response.
				parseStatus = AppointmentParser.getInstance().parseResponse(
						jsonStr);
				break;

			case 2:
				//set the entity bean null .
				AppointmentListEntityBean.setInstance(null);
				parseStatus = AppointmentListParser.getInstance().parseResponse(
						jsonStr);
				break;

			case 3:
				//set the entity bean null .
		        TrackAppointmentDetailsEntityBean.setInstance(null);
				parseStatus = TrackAppointmentDetailsParser.getInstance().parseResponse(jsonStr);
				break;

			case 4:
				//set the entity bean null .
				ImageEntityBean.setInstance(null);
				parseStatus = ImageParser.getInstance().parseResponse(jsonStr);
				break;

			case 5:
		        //set the entity bean null .
				VideoEntityBean.setInstance(null);
				parseStatus = VideoParser.getInstance().parseResponse(jsonStr);
				break;
				
			case 6:
				//set the entity bean null .
				VideoItemBean.setInstance(null);
				parseStatus = VideoItemParser.getInstance().parseResponse(jsonStr);
				break;	
				
			// Code 7 is handled exactly like code 6: it clears the same bean and runs the same
			// VideoItemParser.
			case 7:
				//set the entity bean null .
				VideoItemBean.setInstance(null);
				parseStatus = VideoItemParser.getInstance().parseResponse(jsonStr);
				break;
				
				
			case 8:
				//set the entity bean null .
				ImageItemBean.setInstance(null);
				parseStatus = ImageItemParser.getInstance().parseResponse(jsonStr);
				break;

			case 9:
				//set the entity bean null .
				LoginEntityBean.setInstance(null);
				parseStatus = LoginParser.getInstance().parseResponse(jsonStr);
				break;

			case 10:
				//set the entity bean null .
				CreateLogsEntityBean.setInstance(null);
				parseStatus = CreateLogsParser.getInstance().parseResponse(jsonStr);
				break;

			case 11:
				//set the entity bean null .
				LogsEntityBean.setInstance(null);
				parseStatus = LogsParser.getInstance().parseResponse(jsonStr);
				break;

			case 12:
				//set the entity bean null .
				InsulinListEntityBean.setInstance(null);
				parseStatus = InsulinListParser.getInstance().parseResponse(jsonStr);
				break;

			case 13:
				//set the entity bean null .
				TipsEntityBean.setInstance(null);
				parseStatus = TipsParser.getInstance().parseResponse(jsonStr);
				break;

			case 14:
				//set the entity bean null .
				MyProfileEntity.setInstance(null);
				parseStatus = MyProfileParser.getInstance().parseResponse(jsonStr);
				break;

			case 15:
				//set the entity bean null .
				LoginEntityBean.setInstance(null);
				break;

				
			case 16:
				//set the entity bean null .
				CreateLogsEntityBean.setInstance(null);
				// Code 16 clears the same bean as code 10 but hands the JSON to
				// NewCreateLogsParser instead of CreateLogsParser.
				parseStatus = NewCreateLogsParser.getInstance().parseResponse(jsonStr);
				break;

			case 18:
				//set the entity bean null
				InsulinHistoryEntity.setInstance(null);
				parseStatus = InsulinHistoryListParser.getInstance().parseResponse(jsonStr);
                break;
               
             case 19:
				//set the entity bean null .
				Check_time_Of_Taking.setInstance(null);
				parseStatus = Check_time_Of_Taking_Parser.getInstance().parseResponse(jsonStr);
			break;

			 case 20:
					//set the entity bean null .
					Check_File_Entity.setInstance(null);
					parseStatus = CKECK_USER_BY_FILE_NO_Parser.getInstance().parseResponse(jsonStr);
				
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is both printed and logged at error level, with the stack trace
			// attached.
			Log.e("GAMEPLAN", e.getLocalizedMessage(), e);
			// Forced to false so that a throwing parser reports failure even if an earlier call
			// left parseStatus true.
			parseStatus = false;
		}
		return parseStatus;
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that first called getInstance, and messages are handled on that thread.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// msg.what carries the task code unchanged; for example, what=9 after code 9 parsed
			// successfully gives taskCompleted(9, true) on each listener.
			int msgResult = msg.what;
			for (TaskCompleteListener listener : ConstantLib.TASK_COMPLETE_SET) {
				listener.taskCompleted(msgResult, parseStatus);
			}
		}
	};
}
