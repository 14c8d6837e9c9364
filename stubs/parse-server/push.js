// Stand-in for the push delivery service (Firebase / APNs behind parse-server's push adapter),
// which can't be reached here: each push that parse-server sends is appended to
// run/push-outbox.log as one JSON line {date, data, installations: [{installationId, deviceType,
// user}]}, so that a test can read a sent push and hand its data to the app's push receiver.
const fs = require('fs');
const path = require('path');

const OUTBOX = process.env.MAPSTR_PUSH_OUTBOX || path.join(__dirname, 'run', 'push-outbox.log');

class OutboxPushAdapter {
  getValidPushTypes() {
    return ['android', 'ios'];
  }

  async send(body, installations) {
    await fs.promises.mkdir(path.dirname(OUTBOX), { recursive: true });
    const line = JSON.stringify({
      date: new Date().toISOString(),
      data: body.data,
      installations: installations.map(i => ({
        installationId: i.installationId, deviceType: i.deviceType, user: i.user && i.user.objectId,
      })),
    });
    await fs.promises.appendFile(OUTBOX, `${line}\n`);
    return installations.map(i => ({ transmitted: true, device: { deviceToken: i.deviceToken, deviceType: i.deviceType } }));
  }
}

module.exports = { OutboxPushAdapter, OUTBOX };
