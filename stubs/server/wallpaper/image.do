{"info": {
  "versionCode": 1,
  "versionName": "1.0",
  "updateInfo": "修正了一些问题",
  "message": "",
  "offerChanel": "appjoy",
  "defaultOffer": "appjoy",
  "startImageUrl": "",
  "updateApkUrl": "http://127.0.0.1:18080/apk/update.apk",
  "offerUrl": "http://127.0.0.1:18080/moreapps.html",
  "topUrl": "",
  "imageListUrl": "",
  "openIndex": false,
  "openPoint": false,
  "activateIndex": 0,
  "points": 100
}}
