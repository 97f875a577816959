/*
 * Sends JSON requests by HTTP POST to the address in GlVars.Api_Link and returns the reply parsed
 * as one JSON object. Each public GetData and InsertData overload builds the same envelope of
 * interface, method and parameters. Each one puts the shared JsonConnObj under pStrJSONConn and
 * runs every other argument through mapObject before load sends the text. load writes the body and
 * reads the reply back through convertStreamToUTF8String. JsonConnObj is static and read at call
 * time, so it must be filled before any request, or an empty object is sent.
 */
package com.dorvevio.api;

import com.elsazo.glvars.GlVars;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WSPSAPI {
    /**
     * Every request wraps this object in a one-element array and sends that array's text, so if it
     * holds {"k":"v"} the server gets the string [{"k":"v"}].
     */
    public static JSONObject JsonConnObj = new JSONObject();
    /**
     * Created when the class loads; Instance() returns this same object, which keeps no state of
     * its own.
     */
    private static final WSPSAPI instance = new WSPSAPI();

    public static WSPSAPI Instance() {
        return instance;
    }

    private static String convertStreamToUTF8String(InputStream stream)
            throws IOException {
        String result = "";
        StringBuilder sb = new StringBuilder();
        try {
            InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
            char[] charBuffer = new char[1024 * 4];
            int bytecharBuffer = 0;
            // read returns -1 at end of stream; a read of 0 chars appends nothing and the loop
            // goes on, so an empty stream gives an empty string.
            while (bytecharBuffer != -1) {
                bytecharBuffer = reader.read(charBuffer);
                if (bytecharBuffer > 0) {
                    sb.append(charBuffer, 0, bytecharBuffer);
                }
            }
            result = sb.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts requestValues as the body and returns the reply text. The writer uses the platform
     * default charset, while the reply is decoded as UTF-8. getInputStream throws IOException when
     * the server answers with an error status, so no reply text reaches the caller in that case.
     */
    private String load(String requestValues) throws IOException {
        URL url = new URL(GlVars.Api_Link);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        // The connect timeout is 60 000 ms.
        connection.setConnectTimeout(60 * 1000);
        // setDoOutput(true) must come before getOutputStream, which otherwise throws.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        OutputStreamWriter output = new OutputStreamWriter(connection.getOutputStream());
        output.write(requestValues);
        // Pushes the buffered text to the connection before the reply is read; without it part of
        // the body could stay in the writer.
        output.flush();
        InputStream inputStream = connection.getInputStream();
        return convertStreamToUTF8String(inputStream);
    }

    /**
     * Turns a parameter value into what is put into the JSON. A String is returned unchanged and a
     * Number becomes its decimal string. A Date becomes "MM/dd/yyyy HH:mm:ss" on a 24-hour clock,
     * e.g. 3 Jan 2020 14:05:09 gives "01/03/2020 14:05:09". A Collection
     * becomes a JSONArray, element by element. Any other object becomes a JSONObject built from
     * its getters. A null item throws NullPointerException at getClass().
     */
    private Object mapObject(Object item) {
        Object obj = item;
        // A String skips every branch below and is returned as the same object.
        if (obj.getClass() != String.class) {
            if (Number.class.isInstance(obj)) {
                obj = String.valueOf(obj);
            } else if (Date.class.isInstance(obj)) {
                obj = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", new Locale("en", "USA")).format((Date) obj);
            } else {
                // Collections are checked before the getter path, so a List never becomes a bean
                // object; each element goes through mapObject again, so a null element throws.
                if (Collection.class.isInstance(obj)) {
                    Collection collection = (Collection) item;
                    JSONArray array = new JSONArray();
                    for (Object p : collection) {
                        array.put(mapObject(p));
                    }
                    obj = array;
                } else {
                    Map<String, Object> map = new HashMap<String, Object>();
                    JSONObject o = null;
                    Method[] methods = obj.getClass().getMethods();
                    for (Method method : methods) {
                        // A method qualifies when its own class declares it and its modifiers are
                        // exactly public. Inherited getters, getClass among them, are skipped, and
                        // so are static, final or synchronized ones.
                        if (method.getDeclaringClass() == obj.getClass() && method.getModifiers() == Modifier.PUBLIC && method.getName().startsWith("get")) {
                            // The key is the method name without get, e.g. getName gives Name.
                            String key = method.getName().substring(3);
                            try {
                                // invoke with no arguments suits no-arg getters. A getter that
                                // needs arguments throws and is caught below, as does one
                                // returning null, since mapObject then throws, so that property is
                                // left out.
                                Object result = method.invoke(obj, null);
                                map.put(key, mapObject(result));
                                // The JSONObject is rebuilt from the whole map after each getter
                                // that succeeds.
                                o = new JSONObject(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // If no getter qualified or each one failed, o is still null and null is
                    // returned.
                    obj = o;
                }
            }
        }
        return obj;
    }

    /*
     * Get Data based on Method Name only
     */
    public JSONObject GetData(String MethodName) throws Exception {
        JSONObject jsonRPCObject = new JSONObject();
        JSONObject jsonParam = new JSONObject();
        jsonRPCObject.put("interface", "WSPSAPI");
        jsonRPCObject.put("method", MethodName);
        JSONArray jsonPa = new JSONArray();
        jsonPa.put(JsonConnObj);
        // The array text is a String, so mapObject returns it unchanged and pStrJSONConn is sent
        // as a string value, not as a nested array.
        jsonParam.put("pStrJSONConn", mapObject(jsonPa.toString()));
        jsonRPCObject.put("parameters", jsonParam);
        String text = load(jsonRPCObject.toString());
        // The reply must be a single JSON object; any other text makes this constructor throw.
        JSONObject jsonResponse = new JSONObject(text);
        return jsonResponse;
    }

    /*
     * Get Data based on MethodName and One Input Parameter
     */
    public JSONObject GetData(String MethodName, String Param1Name, Object Param1Value) throws Exception {
        JSONObject jsonRPCObject = new JSONObject();
        JSONObject jsonParam = new JSONObject();
        jsonRPCObject.put("interface", "WSPSAPI");
        jsonRPCObject.put("method", MethodName);
        JSONArray jsonPa = new JSONArray();
        jsonPa.put(JsonConnObj);
        jsonParam.put("pStrJSONConn", mapObject(jsonPa.toString()));
        // A Date here is sent as MM/dd/yyyy text and a null value throws before any request is
        // made; a Param1Name of pStrJSONConn replaces the connection entry.
        jsonParam.put(Param1Name, mapObject(Param1Value));
        jsonRPCObject.put("parameters", jsonParam);
        String text = load(jsonRPCObject.toString());
        JSONObject jsonResponse = new JSONObject(text);
        return jsonResponse;
    }

    /*
     * Get Data based on MethodName and Multiple Input Parameters
     */
    public JSONObject GetData(String MethodName, String[] ParamNameArr, Object[] ParamValArr) throws Exception {
        JSONObject jsonRPCObject = new JSONObject();
        JSONObject jsonParam = new JSONObject();
        jsonRPCObject.put("interface", "WSPSAPI");
        jsonRPCObject.put("method", MethodName);
        JSONArray jsonPa = new JSONArray();
        jsonPa.put(JsonConnObj);
        jsonParam.put("pStrJSONConn", mapObject(jsonPa.toString()));
        // Names and values pair by index, and ParamValArr must be at least as long as
        // ParamNameArr. The loop runs from last to first, so with a repeated name the earliest
        // pair wins: names {"a","a"} and values {1,2} send "a":"1".
        for (int h = ParamNameArr.length - 1; h >= 0; h--) {
            jsonParam.put(ParamNameArr[h], mapObject(ParamValArr[h]));
        }
        jsonRPCObject.put("parameters", jsonParam);
        String text = load(jsonRPCObject.toString());
        JSONObject jsonResponse = new JSONObject(text);
        return jsonResponse;
    }

    /*
     * Insert Data based on MethodName, String pStrJSON
     */
    public JSONObject InsertData(String MethodName, String pStrJSON) throws Exception {
        JSONObject jsonRPCObject = new JSONObject();
        JSONObject jsonParam = new JSONObject();
        jsonRPCObject.put("interface", "WSPSAPI");
        jsonRPCObject.put("method", MethodName);
        JSONArray jsonPa = new JSONArray();
        jsonPa.put(JsonConnObj);
        jsonParam.put("pStrJSONConn", mapObject(jsonPa.toString()));
        // pStrJSON is a String, so it goes into parameters as a JSON string value, not as parsed
        // JSON.
        jsonParam.put("pStrJSON", mapObject(pStrJSON));
        jsonRPCObject.put("parameters", jsonParam);
        String text = load(jsonRPCObject.toString());
        JSONObject jsonResponse = new JSONObject(text);
        return jsonResponse;
    }

    /*
     * Insert Data based on MethodName, JSONObject jsonDataObj
     */
    public JSONObject InsertData(String MethodName, JSONObject jsonDataObj) throws Exception {
        JSONObject jsonRPCObject = new JSONObject();
        JSONObject jsonParam = new JSONObject();
        jsonRPCObject.put("interface", "WSPSAPI");
        jsonRPCObject.put("method", MethodName);
        JSONArray jsonPa = new JSONArray();
        jsonPa.put(JsonConnObj);
        jsonParam.put("pStrJSONConn", mapObject(jsonPa.toString()));
        // Sent as its JSON text, as the String overload sends it.
        jsonParam.put("pStrJSON", mapObject(jsonDataObj.toString()));
        jsonRPCObject.put("parameters", jsonParam);
        String text = load(jsonRPCObject.toString());
        JSONObject jsonResponse = new JSONObject(text);
        return jsonResponse;
    }

    /*
     * Insert Data based on MethodName, String[]
     * ParamNameArr and Object[] ParamValArr
     */
    public JSONObject InsertData(String MethodName, String[] ParamNameArr, Object[] ParamValArr) throws Exception {
        JSONObject jsonRPCObject = new JSONObject();
        JSONObject jsonParam = new JSONObject();
        jsonRPCObject.put("interface", "WSPSAPI");
        jsonRPCObject.put("method", MethodName);
        JSONArray jsonPa = new JSONArray();
        jsonPa.put(JsonConnObj);
        jsonParam.put("pStrJSONConn", mapObject(jsonPa.toString()));
        // Same reverse order as GetData, so the body matches the three-argument GetData and only
        // MethodName selects what the server does.
        for (int h = ParamNameArr.length - 1; h >= 0; h--) {
            jsonParam.put(ParamNameArr[h], mapObject(ParamValArr[h]));
        }
        jsonRPCObject.put("parameters", jsonParam);
        String text = load(jsonRPCObject.toString());
        JSONObject jsonResponse = new JSONObject(text);
        return jsonResponse;
    }


}
