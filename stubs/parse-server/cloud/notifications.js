// The notification inbox: one MAPNotification {user -> _User, title, body, deeplink, read} per
// event for a user, written by the server, read and marked read by that user only (the app's
// chat/data/NotificationService).
const { MASTER, userPointer } = require('./util');

// Records a notification for the user of a profile; deeplink is an app link such as
// "userprofile/<id>" or "friends".
async function notify(profile, title, body, deeplink) {
  const userId = profile && profile.get('userId');
  if (!userId) return null;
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

module.exports = { notify, displayName };
