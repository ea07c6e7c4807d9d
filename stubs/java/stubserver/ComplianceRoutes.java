package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP paths of identity, ID photos, risk questionnaire, basic information and
 * compliance. URL_v2 (bearer token): Info, Profile, Profile/ex, Photorecognize, Idcard,
 * Evaluation, Cust/Orders, Agent/Questionnaire, Cust/Evaluate; the main server's survey (/WQ/getQuestionList,
 * /WQ/SaveQuestionAnswer, /WQ/getUserQuestionnaire) and contracts (/WQ/getContractInfo from wqContracts);
 * the account-opening contract's steps (/WQ/UploadPhone, /WQ/SaveContractInfo) and its two PDF documents
 * (/home/ContractDanger, /home/ContractProtocol, text in wqContractDocuments);
 * the test server's /wq/addUserInfo;
 * the Discern server's /i/Products (Basic signature, §0.4 of the protocol notes) and its older
 * /i/Cust/... and /i/Questionnaire paths of the same steps (C7), answered by the URL_v2 path of each
 * step without the envelope; ID photos are served at photos.example/i/Cust/Photo/<id> too.
 * Store keys: complianceProfiles (one profile per uid, filled by the app's forms),
 * complianceEvaluations (every questionnaire answered), complianceQuestionnaire (questions with the
 * score of each option, and the score bands), complianceProducts (the products offered for review;
 * the price is the order goods' price of the same prd_id). ID photos are kept in memory; nothing
 * recognises their text, so the recognised fields come back empty and the user types them (the sex,
 * which has no field to type it in, is the user's own).
 */
final class ComplianceRoutes implements StubServer.Routes {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PROFILE_FIELDS = {"name", "gender", "birthdate", "nationality", "career",
        "controller", "beneficiary", "workunit", "workpost", "education", "address", "email", "telephone",
        "zipcode", "idtype", "idnum", "idexpires", "discredit", "frontphotoid", "backphotoid", "handheldphotoid"};
    private static final Set<String> RECOGNIZE_TYPES = new LinkedHashSet<>(Arrays.asList("signature", "front", "back", "hold"));
    private final Map<String, byte[]> photos = new ConcurrentHashMap<>();
    private Store store;
    private Des des;
    private StubServer server;
    /** The URL_v2 token the Discern paths call their V2 steps with. */
    private String discernToken;

    @Override
    public void register(Http.Router r, Store store, StubServer server) {
        this.store = store;
        this.des = server.des();
        this.server = server;
        this.discernToken = server.issueV2Token("discern");

        // V2: the URL_v2 user id of a phone (sent wrapped by ShuJuUtil.jiami)
        r.get(Hosts.V2, "/Info/{phone}", req -> {
            if (!bearer(req)) return unauthorized();
            Store.User u = user(req.pathParams.get("phone"));
            if (u == null) return Http.Response.v2Fail("404", "用户不存在");
            JsonObject o = new JsonObject();
            o.addProperty("userid", String.valueOf(u.uid));
            o.addProperty("agentid", String.valueOf(u.userAgent));
            synchronized (store) {
                o.addProperty("name", str(profile(u, false), "name"));
            }
            return Http.Response.v2(o);
        });

        // V3: a user's profile with the last questionnaire result and the last order
        r.get(Hosts.V2, "/Profile/{userId}", req -> {
            if (!bearer(req)) return unauthorized();
            Store.User u = user(req.pathParams.get("userId"));
            if (u == null) return Http.Response.v2Fail("404", "用户不存在");
            synchronized (store) {
                return Http.Response.v2(profileView(u));
            }
        });

        // V4: ID data (C3) or basic information (C5); ID and phone numbers arrive wrapped by jiami
        r.post(Hosts.V2, "/Profile/ex/{userId}", req -> {
            if (!bearer(req)) return unauthorized();
            Store.User u = user(req.pathParams.get("userId"));
            if (u == null) return Http.Response.text(404, "用户不存在");
            String idnum = plain(req.param("idnum"));
            if (idnum != null && !idnum.isEmpty() && !idnum.matches("\\d{17}[0-9Xx]|\\d{15}")) return Http.Response.text(400, "身份证号码格式不正确");
            if (req.has("name") && req.param("name").trim().isEmpty()) return Http.Response.text(400, "姓名不能为空");
            synchronized (store) {
                JsonObject p = profile(u, true);
                for (String f : PROFILE_FIELDS) {
                    if (req.has(f)) p.addProperty(f, "idnum".equals(f) ? idnum : req.param(f).trim());
                }
                if (req.has("mobilephone")) p.addProperty("mobilephone", plain(req.param("mobilephone")));
                StubServer.log("http profile of " + u.username + " updated");
                return Http.Response.v2(profileView(u));
            }
        });

        // V5: a photo (ID sides, hand-held, signature) is kept and gets an id
        r.post(Hosts.V2, "/Photorecognize", req -> {
            if (!bearer(req)) return unauthorized();
            String type = req.param("recognizetype", "");
            byte[] file = req.files.get("file");
            if (!RECOGNIZE_TYPES.contains(type)) return Http.Response.text(400, "recognizetype无效");
            if (file == null || file.length == 0) return Http.Response.text(400, "没有上传文件");
            String id = keep(type, file);
            JsonObject ocr = new JsonObject();
            ocr.addProperty("idtype", "身份证");
            for (String f : new String[] {"idNumber", "name", "address", "birthDate", "idexpires"}) ocr.addProperty(f, "");
            Store.User u = user(req.param("userid", ""));   // the card's holder: the sex the user's profile holds
            ocr.addProperty("sex", u == null || u.gender.isEmpty() ? "" : "true".equals(u.gender) ? "男" : "女");
            JsonObject o = new JsonObject();
            o.addProperty("photoid", id);
            o.add("ocrresult", ocr);
            return Http.Response.v2(o);
        });

        // V6: a kept photo; also at the address the old screens (C7) show them from
        Http.Handler photo = req -> {
            byte[] img = photos.get(req.pathParams.get("photoid"));
            return img == null ? Http.Response.text(404, "照片不存在") : Http.Response.bytes("image/jpeg", img);
        };
        r.get(Hosts.V2, "/Idcard/{photoid}", photo);
        r.get(new String[] {"photos.example"}, "/i/Cust/Photo/{photoid}", photo);

        // V16: the two documents of a questionnaire result
        r.get(Hosts.V2, "/Evaluation/{recid}", req -> {
            if (!bearer(req)) return unauthorized();
            synchronized (store) {
                JsonObject e = find("complianceEvaluations", "recid", req.pathParams.get("recid"));
                if (e == null) return Http.Response.v2Fail("404", "评估记录不存在");
                JsonObject o = new JsonObject();
                o.addProperty("evaluatenoticeagreement", "http://vhtml.example/Agreement/Evaluate/" + str(e, "recid"));
                o.addProperty("evaluateconfirmationagreement", "http://vhtml.example/Agreement/Appropriate/" + str(e, "recid"));
                return Http.Response.v2(o);
            }
        });

        // V10: a user's orders (the records of OrderRoutes), newest first
        r.get(Hosts.V2, "/Cust/Orders/{userId}", req -> {
            if (!bearer(req)) return unauthorized();
            Store.User u = user(req.pathParams.get("userId"));
            if (u == null) return Http.Response.v2Fail("404", "用户不存在");
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.records("orderRecords")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("uid").getAsInt() != u.uid) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("rec_id", str(o, "id"));
                    row.addProperty("saleprice", str(o, "saleprice"));
                    row.addProperty("createon", str(o, "createon"));
                    row.addProperty("status", str(o, "status"));
                    JsonObject p = new JsonObject();
                    p.addProperty("prd_name", str(o, "prdName"));
                    for (String f : new String[] {"usemonths", "usedays", "period"}) p.addProperty(f, str(o, f));
                    JsonArray products = new JsonArray();
                    products.add(p);
                    row.add("products", products);
                    list.add(row);
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
            return Http.Response.v2(newestFirst);
        });

        // V21: the questionnaire, not enveloped
        r.get(Hosts.V2, "/Agent/Questionnaire", req -> {
            if (!bearer(req)) return unauthorized();
            JsonObject o = new JsonObject();
            o.add("questionList", store.setting("complianceQuestionnaire").getAsJsonArray("questionList").deepCopy());
            return Http.Response.json(o);
        });

        // V14: the answers, scored from the stored option scores; every question needs an answer
        r.post(Hosts.V2, "/Cust/Evaluate/{userId}", req -> {
            if (!bearer(req)) return unauthorized();
            Store.User u = user(req.pathParams.get("userId"));
            if (u == null) return Http.Response.v2Fail("404", "用户不存在");
            if (!"1".equals(req.param("confirmed")) || !"1".equals(req.param("appropriateconfirmed"))) {
                return Http.Response.v2Fail("400", "请确认评估结果");
            }
            JsonObject q = store.setting("complianceQuestionnaire");
            int score = 0;
            for (JsonElement e : q.getAsJsonArray("questionList")) {
                JsonObject question = e.getAsJsonObject();
                String answer = req.param(str(question, "qid"), "");
                if (answer.isEmpty()) return Http.Response.v2Fail("400", "第" + str(question, "qid") + "题未作答");
                String[] chosen = answer.split(",");
                if (chosen.length > 1 && !question.get("ismultiple").getAsBoolean()) return Http.Response.v2Fail("400", "第" + str(question, "qid") + "题只能单选");
                int best = -1;
                for (String oid : chosen) {
                    int s = optionScore(question, oid.trim());
                    if (s < 0) return Http.Response.v2Fail("400", "第" + str(question, "qid") + "题答案无效");
                    best = Math.max(best, s);
                }
                score += best;   // a multiple choice counts its highest option
            }
            JsonObject band = null;
            for (JsonElement e : q.getAsJsonArray("bands")) {
                if (score >= e.getAsJsonObject().get("min").getAsInt()) band = e.getAsJsonObject();
            }
            JsonObject res = new JsonObject();
            synchronized (store) {
                res.addProperty("recid", String.valueOf(nextId("complianceEvaluations", "recid", 5001)));
                res.addProperty("uid", u.uid);
                res.addProperty("score", String.valueOf(score));
                res.addProperty("evaluate", str(band, "evaluate"));
                res.addProperty("comments", str(band, "comments"));
                res.addProperty("questionnaredate", Dates.now().format(DAY));
                store.records("complianceEvaluations").add(res);
            }
            StubServer.log("http risk evaluation of " + u.username + ": " + score);
            return Http.Response.v2(res.deepCopy());
        });

        // M38: the investor survey (S1, S2): the risk questionnaire in the survey's fields
        r.get(Hosts.MAIN, "/WQ/getQuestionList", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("result", "1");
            o.addProperty("title", "投资者调查问卷");
            JsonArray questions = new JsonArray();
            for (JsonElement e : store.setting("complianceQuestionnaire").getAsJsonArray("questionList")) {
                JsonObject q = e.getAsJsonObject(), row = new JsonObject();
                row.addProperty("questionid", q.get("qid").getAsInt());
                row.addProperty("questiontitle", str(q, "question"));
                JsonArray answers = new JsonArray();
                for (JsonElement a : q.getAsJsonArray("answerList")) {
                    JsonObject option = new JsonObject();
                    option.addProperty("answerid", a.getAsJsonObject().get("oid").getAsInt());
                    option.addProperty("answertitle", str(a.getAsJsonObject(), "optionname"));
                    answers.add(option);
                }
                row.add("answer", answers);
                questions.add(row);
            }
            o.add("questions", questions);
            return Http.Response.json(o);
        });

        // M39: the survey's answers (JSON {nid, username, qa{questionid: answerid}}), scored like V9
        r.post(Hosts.MAIN, "/WQ/SaveQuestionAnswer", req -> {
            JsonObject in = req.json().isJsonObject() ? req.json().getAsJsonObject() : new JsonObject();
            Store.User u = store.user(in.has("username") ? in.get("username").getAsString() : "");
            if (u == null) return Http.Response.fail("用户不存在");
            JsonObject qa = in.has("qa") && in.get("qa").isJsonObject() ? in.getAsJsonObject("qa") : new JsonObject();
            JsonObject q = store.setting("complianceQuestionnaire");
            int score = 0;
            for (JsonElement e : q.getAsJsonArray("questionList")) {
                JsonObject question = e.getAsJsonObject();
                String qid = str(question, "qid");
                int s = qa.has(qid) ? optionScore(question, qa.get(qid).getAsString()) : -1;
                if (s < 0) return Http.Response.fail("第" + qid + "题未作答");
                score += s;
            }
            JsonObject band = null;
            for (JsonElement e : q.getAsJsonArray("bands")) {
                if (score >= e.getAsJsonObject().get("min").getAsInt()) band = e.getAsJsonObject();
            }
            JsonObject res = new JsonObject();
            synchronized (store) {
                res.addProperty("recid", String.valueOf(nextId("complianceEvaluations", "recid", 5001)));
                res.addProperty("uid", u.uid);
                res.addProperty("score", String.valueOf(score));
                res.addProperty("evaluate", str(band, "evaluate"));
                res.addProperty("comments", str(band, "comments"));
                res.addProperty("questionnaredate", Dates.now().format(DAY));
                store.records("complianceEvaluations").add(res);
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", "1");
            o.addProperty("recid", str(res, "recid"));
            o.addProperty("comment1", "您的风险测评得分为" + score + "分，风险承受能力类型为" + str(band, "evaluate"));
            o.addProperty("comment2", str(band, "comments"));
            return Http.Response.json(o);
        });

        // M34: whether the user has answered the survey (any questionnaire result of the user)
        r.get(Hosts.MAIN, "/WQ/getUserQuestionnaire", req -> {
            Store.User u = store.user(req.param("username", ""));
            if (u == null) return Http.Response.fail("用户不存在");
            boolean answered = false;
            synchronized (store) {
                for (JsonElement e : store.records("complianceEvaluations")) {
                    if (e.getAsJsonObject().get("uid").getAsInt() == u.uid) answered = true;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("isanswer", answered);
            return Http.Response.ok(data);
        });

        // M35: the user's account-opening contract (signed at a branch; wqContracts), with its state
        r.get(Hosts.MAIN, "/WQ/getContractInfo", req -> {
            String username = req.param("username", "");
            synchronized (store) {
                for (JsonElement e : store.records("wqContracts")) {
                    if (username.equals(str(e.getAsJsonObject(), "username"))) return Http.Response.ok(e.getAsJsonObject().deepCopy());
                }
            }
            return Http.Response.fail("没有签约记录");
        });

        // M37: an ID photo of the contract (C8), base64; kept with the V5 photos
        r.post(Hosts.MAIN, "/WQ/UploadPhone", req -> {
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(req.param("iconstr", ""));
            } catch (IllegalArgumentException e) {
                img = new byte[0];
            }
            if (img.length == 0) return Http.Response.text(400, "没有上传文件");
            String id = keep("wq", img);
            JsonObject o = new JsonObject();
            o.addProperty("photoid", id);
            return Http.Response.json(o);
        });

        // M36: one step of the user's contract, each after the one before: name, ID number and the
        // three uploaded photos (state 1); the risk disclosure with the signature photo (2); the
        // service agreement (3). A contract under review (audit 1) takes none.
        r.get(Hosts.MAIN, "/WQ/SaveContractInfo", req -> {
            synchronized (store) {
                JsonObject c = find("wqContracts", "contractid", req.param("contractid", ""));
                if (c == null || !str(c, "username").equals(req.param("username", ""))) return Http.Response.fail("没有签约记录");
                if (intField(c, "auditstatus") == 1) return Http.Response.fail("您的合同处于审核状态");
                int state = intField(c, "contractstatus");
                String now = Dates.now().format(TIME);
                if (req.has("idno")) {
                    String name = req.param("name", "").trim(), idno = req.param("idno");
                    if (name.isEmpty()) return Http.Response.fail("姓名不能为空");
                    if (!idno.matches("\\d{17}[0-9Xx]")) return Http.Response.fail("身份证号码格式不正确");
                    for (String f : new String[] {"frontphotoid", "backphotoid", "handheldphotoid"}) {
                        if (!photos.containsKey(req.param(f, ""))) return Http.Response.fail("请上传身份证照片");
                    }
                    for (String f : new String[] {"frontphotoid", "backphotoid", "handheldphotoid"}) c.addProperty(f, req.param(f));
                    c.addProperty("name", name);
                    c.addProperty("idno", idno);
                    c.addProperty("contractstatus", 1);
                    c.addProperty("auditstatus", 0);
                } else if ("1".equals(req.param("warningconfirmed"))) {
                    if (state < 1) return Http.Response.fail("请先上传证件照");
                    if (!req.param("signaturephotoid", "").startsWith("signature-") || !photos.containsKey(req.param("signaturephotoid"))) {
                        return Http.Response.fail("请在合同末尾签名");
                    }
                    c.addProperty("signaturephotoid", req.param("signaturephotoid"));
                    c.addProperty("warningconfirmed", 1);
                    c.addProperty("warningconfirmdate", now);
                    c.addProperty("contractstatus", 2);
                } else if ("1".equals(req.param("agreementconfirmed"))) {
                    if (state != 2 && state != 4) return Http.Response.fail("请先确认风险揭示书");
                    c.addProperty("agreementconfirmed", 1);
                    c.addProperty("agreementconfirmdate", now);
                    c.addProperty("signdate", now);
                    c.addProperty("contractstatus", 3);
                } else {
                    return Http.Response.fail("没有要保存的内容");
                }
                StubServer.log("http contract " + str(c, "contractid") + " of " + str(c, "username") + " at state " + str(c, "contractstatus"));
                return Http.Response.ok(null);
            }
        });

        // M40 / M41: the risk disclosure and the service agreement of a contract, as a PDF made from
        // the contract record and the document's stored text (wqContractDocuments)
        r.get(Hosts.MAIN, "/home/ContractDanger", req -> contractPdf(req.param("contractid", ""), "danger"));
        r.get(Hosts.MAIN, "/home/ContractProtocol", req -> contractPdf(req.param("contractid", ""), "protocol"));

        // X1: the identity form (C2), JSON; stored into the profile of the user id it names
        r.post(Hosts.TEST, "/wq/addUserInfo", req -> {
            JsonObject o = new JsonObject();
            Store.User u = store.userByUid(req.json().isJsonObject() ? intField(req.json().getAsJsonObject(), "userid") : 0);
            if (u == null) {
                o.addProperty("code", 404);
                o.addProperty("message", "用户不存在");
                return Http.Response.json(o);
            }
            synchronized (store) {
                JsonObject p = profile(u, true);
                JsonObject in = req.json().getAsJsonObject();
                for (String f : PROFILE_FIELDS) {
                    if (in.has(f) && !in.get(f).isJsonNull()) p.addProperty(f, in.get(f).getAsString());
                }
                if (in.has("mobilephone") && !in.get("mobilephone").isJsonNull()) p.addProperty("mobilephone", in.get("mobilephone").getAsString());
            }
            o.addProperty("code", 200);
            o.addProperty("message", "OK");
            return Http.Response.json(o);
        });

        // D7: the products offered for review, each at its order goods' price
        r.get(Hosts.DISCERN, "/i/Products", req -> {
            if (!basic(req)) return Http.Response.text(200, "未授权");
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (JsonElement e : store.records("complianceProducts")) {
                    JsonObject p = e.getAsJsonObject().deepCopy();
                    String price = goodsPrice(str(p, "prd_id"));
                    if (price == null) continue;
                    p.addProperty("price", (int) Double.parseDouble(price));
                    list.add(p);
                }
            }
            return Http.Response.json(list);
        });

        // D1, D4, D5, D6, D10 and D3: the Discern API of C7, answered by V2, V10, V9, V8, V14 and V4
        r.get(Hosts.DISCERN, "/i/Cust/Info/{phone}", req -> discern(r, req, "/Info/" + req.pathParams.get("phone")));
        r.get(Hosts.DISCERN, "/i/Cust/Orders/{userId}", req -> discern(r, req, "/Cust/Orders/" + req.pathParams.get("userId")));
        r.post(Hosts.DISCERN, "/i/Cust/Order/{userId}", req -> discern(r, req, "/Cust/Order/" + req.pathParams.get("userId")));
        r.post(Hosts.DISCERN, "/i/Cust/Contract/{orderid}", req -> discern(r, req, "/Cust/Contract/" + req.pathParams.get("orderid")));
        r.post(Hosts.DISCERN, "/i/Cust/Evaluate/{userId}", req -> discern(r, req, "/Cust/Evaluate/" + req.pathParams.get("userId")));
        r.post(Hosts.DISCERN, "/i/Cust/Profile/{userId}", req -> discern(r, req, "/Profile/ex/" + req.pathParams.get("userId")));

        // D2: the profile of V3, its contracts and last contract as lists
        r.get(Hosts.DISCERN, "/i/Cust/Profile/{userId}", req -> {
            if (!basic(req)) return Http.Response.text(200, "未授权");
            Store.User u = user(req.pathParams.get("userId"));
            if (u == null) return Http.Response.text(404, "用户不存在");
            synchronized (store) {
                JsonObject o = profileView(u);
                o.add("contracts", JsonParser.parseString(str(o, "contracts")));
                JsonArray last = new JsonArray();
                if (o.get("lastcontract").isJsonObject()) last.add(o.get("lastcontract"));
                o.add("lastcontract", last);
                return Http.Response.json(o);
            }
        });

        // D8: a photo is kept and gets an id; nothing recognises its side or text, so the user types the data
        r.post(Hosts.DISCERN, "/i/Cust/Photo", req -> {
            if (!basic(req)) return Http.Response.text(200, "未授权");
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) return Http.Response.text(400, "没有上传文件");
            String id = keep("photo", file);
            JsonObject o = new JsonObject();
            o.addProperty("photoside", "");
            o.addProperty("photoid", id);
            o.add("ocrresult", new JsonObject());
            return Http.Response.json(o);
        });

        // D9: the questionnaire of V21 (the only one, number 1)
        r.get(Hosts.DISCERN, "/i/Questionnaire/{nid}", req -> {
            if (!basic(req)) return Http.Response.text(200, "未授权");
            if (!"1".equals(req.pathParams.get("nid"))) return Http.Response.text(404, "问卷不存在");
            JsonObject o = new JsonObject();
            o.add("questionList", store.setting("complianceQuestionnaire").getAsJsonArray("questionList").deepCopy());
            return Http.Response.json(o);
        });
    }

    /**
     * A Discern call (Basic signature) answered by the URL_v2 path of the same step: its result
     * without the envelope, a failure of the envelope as HTTP 400 with its message.
     */
    private Http.Response discern(Http.Router r, Http.Request req, String v2Path) throws Exception {
        if (!basic(req)) return Http.Response.text(200, "未授权");
        Map<String, List<String>> headers = new LinkedHashMap<>(req.headers);
        headers.put("authorization", Collections.singletonList("bearer " + discernToken));
        Http.Response res = r.dispatch(new Http.Request(req.method, Hosts.V2[0], v2Path, req.rawQuery, headers, req.body));
        if (res.status != 200) return res;
        JsonObject o = JsonParser.parseString(new String(res.body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!"200".equals(str(o, "code"))) return Http.Response.text(400, str(o, "message"));
        return Http.Response.json(o.get("result"));
    }

    // ------------------------------------------------------------------------------------ helpers

    /** Keeps a photo under "<kind>-<its digest>" and returns that id. */
    private String keep(String kind, byte[] img) {
        String id = kind + "-" + md5Hex(img).substring(0, 16);
        photos.put(id, img);
        return id;
    }

    private Http.Response contractPdf(String contractid, String kind) {
        List<String> lines = new ArrayList<>();
        synchronized (store) {
            JsonObject c = find("wqContracts", "contractid", contractid);
            if (c == null) return Http.Response.text(404, "没有签约记录");
            JsonObject doc = store.setting("wqContractDocuments").getAsJsonObject(kind);
            lines.add(str(doc, "title"));
            lines.add("");
            lines.add("合同编号：" + str(c, "contractid"));
            lines.add("客户姓名：" + str(c, "name") + "　身份证号码：" + str(c, "idno"));
            lines.add("服务产品：" + str(c, "prdname") + "　服务期限：" + str(c, "serviceperiod") + "个月　服务费用：" + str(c, "prdprice") + "元");
            lines.add("");
            for (JsonElement e : doc.getAsJsonArray("lines")) lines.add(e.getAsString());
        }
        return Http.Response.bytes("application/pdf", pdf(lines));
    }

    /** A one-page A4 PDF of the lines (wrapped at 38 characters) in the standard Chinese font STSong-Light. */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 18 TL 50 790 Td\n");
        for (String line : lines) {
            for (int i = 0; i == 0 || i < line.length(); i += 38) {
                StringBuilder hex = new StringBuilder();
                for (char ch : line.substring(i, Math.min(line.length(), i + 38)).toCharArray()) hex.append(String.format("%04X", (int) ch));
                text.append('<').append(hex).append("> Tj T*\n");
            }
        }
        text.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
            "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>",
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** The profile record of a user, made empty (with the phone of the account) when asked to. */
    private JsonObject profile(Store.User u, boolean create) {
        JsonObject p = find("complianceProfiles", "uid", String.valueOf(u.uid));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("uid", u.uid);
            p.addProperty("mobilephone", u.tel.isEmpty() ? u.username : u.tel);
            if (create) store.records("complianceProfiles").add(p);
        }
        return p;
    }

    private JsonObject profileView(Store.User u) {
        JsonObject p = profile(u, false);
        JsonObject o = new JsonObject();
        o.addProperty("userid", String.valueOf(u.uid));
        for (String f : PROFILE_FIELDS) o.addProperty(f, str(p, f));
        o.addProperty("mobilephone", str(p, "mobilephone"));
        o.addProperty("age", age(str(p, "idnum")));
        JsonArray contracts = new JsonArray();
        JsonObject lastOrder = null;
        for (JsonElement e : store.records("orderRecords")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("uid").getAsInt() != u.uid) continue;
            JsonObject c = new JsonObject();
            c.addProperty("orderid", str(order, "id"));
            contracts.add(c);
            lastOrder = c;
        }
        o.addProperty("contracts", contracts.toString());
        if (lastOrder == null) o.addProperty("lastcontract", "");
        else o.add("lastcontract", lastOrder);
        JsonObject last = null;
        for (JsonElement e : store.records("complianceEvaluations")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == u.uid) last = e.getAsJsonObject();
        }
        if (last == null) {
            o.addProperty("lastevaluationresult", "");
            o.addProperty("lastevalscore", "");
        } else {
            JsonObject r = last.deepCopy();
            r.remove("uid");
            o.add("lastevaluationresult", r);
            o.addProperty("lastevalscore", str(last, "score"));
        }
        return o;
    }

    /** Full years since the birth date an 18-digit ID number holds (digits 7 to 14); "" for any other. */
    private static String age(String idnum) {
        try {
            return String.valueOf(Period.between(Dates.of(Integer.parseInt(idnum.substring(6, 14))), LocalDate.now(Dates.CHINA)).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static int optionScore(JsonObject question, String oid) {
        for (JsonElement e : question.getAsJsonArray("answerList")) {
            if (str(e.getAsJsonObject(), "oid").equals(oid)) return e.getAsJsonObject().get("optionscore").getAsInt();
        }
        return -1;
    }

    private String goodsPrice(String prdId) {
        for (JsonElement g : store.records("orderGoods")) {
            for (JsonElement p : g.getAsJsonObject().getAsJsonArray("products")) {
                if (prdId.equals(str(p.getAsJsonObject(), "prd_id"))) return str(g.getAsJsonObject(), "sellprice");
            }
        }
        return null;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonElement e : store.records(key)) {
            if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private int nextId(String key, String field, int first) {
        int max = first - 1;
        for (JsonElement e : store.records(key)) max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), field)));
        return max + 1;
    }

    private static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static int intField(JsonObject o, String k) {
        try {
            return Integer.parseInt(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean bearer(Http.Request req) {
        return server.v2Bearer(req);
    }

    private static Http.Response unauthorized() {
        return Http.Response.text(401, "未授权");
    }

    /**
     * The Discern signature "Basic ms:md5(sorted [path, method, ms, key])"; the app signs with the
     * method GET or POST and the key "Call.Key" or "APP_KEY_PLACEHOLDER" depending on the screen.
     */
    private static boolean basic(Http.Request req) {
        String a = req.header("authorization");
        if (a == null || !a.startsWith("Basic ") || a.indexOf(':') < 0) return false;
        String ms = a.substring(6, a.indexOf(':')), sign = a.substring(a.indexOf(':') + 1);
        for (String method : new String[] {"GET", "POST"}) {
            for (String key : new String[] {"Call.Key", "APP_KEY_PLACEHOLDER"}) {
                String[] parts = {req.path, method, ms, key};
                Arrays.sort(parts);
                if (md5Hex(String.join("", parts).getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(sign)) return true;
            }
        }
        return false;
    }

    /** A user id as the app sends it: the uid, or the phone (plain, wrapped by jiami or DES). */
    private Store.User user(String id) {
        if (id == null || id.isEmpty()) return null;
        if (id.matches("\\d{1,9}")) {
            Store.User u = store.userByUid(Integer.parseInt(id));
            if (u != null) return u;
        }
        Store.User u = store.user(id);
        return u != null ? u : store.user(plain(id));
    }

    /** Text wrapped by ShuJuUtil.jiami (URL-safe Base64 of UTF-8) or DES, else the text itself. */
    private String plain(String s) {
        if (s == null || s.isEmpty() || s.matches("\\d{11}|\\d{17}[0-9Xx]|\\d{15}")) return s;
        try {
            String t = new String(Base64.getUrlDecoder().decode(s.trim()), StandardCharsets.UTF_8);
            if (t.matches("[0-9Xx]+")) return t;
        } catch (IllegalArgumentException ignored) {
            // not jiami text
        }
        String d = des.decrypt(s);
        return d == null || d.isEmpty() ? s : d;
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
