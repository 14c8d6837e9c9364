// The notification inbox: one MAPNotification {user -> _User, title, body, deeplink, read} per
// event for a user, written by the server, read and marked read by that user only (the app's
// chat/data/NotificationService).
const { MASTER, userPointer } = require('./util');

// Sends a push to the installations of the user of a profile: data {alert {title, body},
// category, receiver_user_id, ...fields} as the app's ParsePushBroadcastReceiver reads it
// (category "follower", "invites_received", "invites_accepted", "inbox_new_message"...).
async function push(profile, title, body, fields) {
  const userId = profile && profile.get('userId');
  if (!userId || !fields) return;
  const where = new Parse.Query(Parse.Installation).equalTo('user', userPointer(userId));
  const data = Object.assign({ alert: { title, body }, receiver_user_id: userId }, fields);
  await Parse.Push.send({ where, data }, MASTER);
}

// Records a notification for the user of a profile; deeplink is an app link such as
// "userprofile/<id>" or "friends"; pushFields, when given, also sends it as a push (see push).
async function notify(profile, title, body, deeplink, pushFields) {
  const userId = profile && profile.get('userId');
  if (!userId) return null;
  await push(profile, title, body, pushFields);
  const notification = new Parse.Object('MAPNotification', {
    user: userPointer(userId), title, body, deeplink: deeplink || '', read: false,
  });
  const acl = new Parse.ACL();
  acl.setReadAccess(userId, true);
  acl.setWriteAccess(userId, true);
  notification.setACL(acl);
  return notification.save(null, MASTER);
}

function displayName(profile) {
  const full = [profile.get('firstName'), profile.get('lastName')].filter(Boolean).join(' ');
  return profile.get('displayName') || full || profile.get('name') || profile.get('alias') || '';
}

// parse-server sends pushes only to installations with a device token, which the delivery service
// would give; there is none here (push.js keeps what is sent), so an installation without one uses
// its installationId.
Parse.Cloud.beforeSave(Parse.Installation, request => {
  const installation = request.object;
  if (!installation.get('deviceToken') && installation.get('installationId')) {
    installation.set('deviceToken', installation.get('installationId'));
  }
});

module.exports = { notify, push, displayName };
