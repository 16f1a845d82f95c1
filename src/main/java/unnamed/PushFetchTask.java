package unnamed;

import com.mall.common.bean.PushMessageBean;
import com.mall.common.component.service.AutoPushService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PushFetchTask implements Runnable{

	final AutoPushService service;
	
	public PushFetchTask(AutoPushService service){
		this.service = service;
	}
	
	@Override
	public void run(){
		// 0 means no time has been stored yet. The current time is used; this poll's time is saved,
		// so the next run asks only for newer messages.
		long lastTime = AutoPushService.getLastPushTime(service);
		if(lastTime == 0L)
            lastTime = System.currentTimeMillis();
        AutoPushService.saveLastPushTime(service, System.currentTimeMillis());
		// JSON body with every value sent as a string, e.g.
		// {"cid":"1","appid":"1","max":"3","time":"12345"}.
		String request = (new StringBuilder()).append("{\"cid\":\"").append("1").append("\",\"appid\":\"").append("1").append("\"").append(",\"max\":\"").append("3").append("\",\"time\":\"").append(lastTime).append("\"}").toString();
		// the request is encoded before posting; the response is decoded and parsed into push messages
		PushCodec codec = new PushCodec();
		String encoded = null;
		try{
			encoded = codec.encode(request.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		String response = null;
		// Each step runs only if the previous one produced a value. A failed encode, request or
		// decode ends the run quietly.
		if(encoded != null){
			response = NetworkRequest.postRequest(AppConfig.PUSH_URL, encoded);
		}
		String decoded = null;
		if(response != null){
			decoded = codec.decode(response);
		}
		List<PushMessageBean> messages = null;
		if(decoded != null)
        {
            AppLogger.log("==", (new StringBuilder()).append("====:").append(decoded).toString());
            messages = PushMessageParser.parsePushMessages(decoded);
        }
		// A notification is shown only for a non-empty list.
		if(messages != null && messages.size() > 0)
			AutoPushService.showPushNotification(service, service, (ArrayList)messages);
	}
}
